/*
 * Robolectric tests of the main menu activity. On open it must request both interstitials and
 * subscribe to the "test" topic, and a promo link extra must be opened only when some activity
 * takes it. My Chapters shows a loaded interstitial before opening the chapter container. The
 * store, publisher, Facebook, share and privacy buttons must start the expected intents, falling
 * back to web addresses when no app resolves them. Back may show a rate prompt governed by the
 * APP_RATER preferences LAUNCHES, LAST_PROMPT and DISABLED.
 */
package com.telnotor.square_medicine_app_drug_guide_bangla;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;

import com.google.firebase.messaging.FirebaseMessaging;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class MySaifulActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Store address without a scheme, so tests can check both the http and the https forms.
     */
    private final String storePage = "play.google.com/store/apps/details?id=" + app.getPackageName();

    private MySaifulActivity start() {
        return Robolectric.buildActivity(MySaifulActivity.class).setup().get();
    }

    /**
     * Each call starts a fresh activity, so a click sees the package manager as it is at that
     * moment.
     */
    private Intent click(int id) {
        MySaifulActivity activity = start();
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Takes the next queued started intent and removes it, so a second call with nothing newly
     * started gives null.
     */
    private Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * Runs tasks posted to the main looper, such as the ad objects' close callbacks after show().
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void openPreloadsInterstitialsAndSubscribes() {
        MySaifulActivity activity = start();
        // Each fill() is true only while a load is pending, so both ads were requested when the
        // activity opened.
        assertTrue(activity.fbInterstitialAd.fill());
        assertTrue(activity.admobInterstitialAd.fill());
        assertTrue(FirebaseMessaging.getInstance().getTopics().contains("test"));
    }

    @Test
    public void promoLinkOpensWhenAnAppTakesIt() {
        Intent promo = new Intent(app, MySaifulActivity.class).putExtra("promo_link", "https://example.com/promo");
        Robolectric.buildActivity(MySaifulActivity.class, promo).setup();
        Intent opened = nextStarted();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://example.com/promo", opened.getDataString());
        // The flags must equal NEW_TASK exactly, not merely include it.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, opened.getFlags());

        // With activity checking on, an intent that no activity resolves is not started; no
        // activity here takes the https link, so a null proves the activity skips it.
        shadowOf(app).checkActivities(true);
        Robolectric.buildActivity(MySaifulActivity.class, promo).setup();
        assertNull(nextStarted());
    }

    @Test
    public void myChaptersShowsALoadedInterstitialFirst() {
        MySaifulActivity activity = start();
        activity.fbInterstitialAd.fill();
        activity.admobInterstitialAd.fill();

        // With ads loaded the click starts nothing yet; the ad's show() posts its close callback,
        // and idling runs it, which then starts the container.
        activity.btnMyChapters.performClick();
        assertNull(nextStarted());
        idle();
        assertContainerOpened();
        // AdMob still loaded after the first click shows that the Facebook ad was the one shown;
        // the second click uses AdMob, and the third, with neither loaded, starts the container at
        // once.
        assertTrue(activity.admobInterstitialAd.isLoaded());

        activity.btnMyChapters.performClick();
        assertNull(nextStarted());
        idle();
        assertContainerOpened();

        activity.btnMyChapters.performClick();
        assertContainerOpened();
    }

    private void assertContainerOpened() {
        assertEquals(ContainerActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void moreAppsSearchesThePublisher() {
        assertEquals("market://search?q=pub:" + app.getString(R.string.publisher_name),
                click(R.id.btnMoreApps).getDataString());
    }

    @Test
    public void ratingOpensTheStoreAppElseTheStorePage() throws PackageManager.NameNotFoundException {
        int[] buttons = {R.id.btnRating, R.id.btnRatingIcon};
        for (int id : buttons) {
            Intent market = click(id);
            assertEquals("market://details?id=" + app.getPackageName(), market.getDataString());
            // The flags must be exactly these three combined.
            assertEquals(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT
                    | Intent.FLAG_ACTIVITY_MULTIPLE_TASK, market.getFlags());
        }

        // Registering an activity for http, then turning activity checking on, leaves the market
        // intent unresolved, so both buttons must open the http store page instead.
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
        IntentFilter http = new IntentFilter(Intent.ACTION_VIEW);
        http.addCategory(Intent.CATEGORY_DEFAULT);
        http.addDataScheme("http");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, http);
        shadowOf(app).checkActivities(true);
        for (int id : buttons) {
            assertEquals("http://" + storePage, click(id).getDataString());
        }
    }

    @Test
    public void privacyPolicyShowsTheBundledPage() throws IOException {
        // Builds the privacy screen from the intent the button started, as the system would.
        PrivacyPolicy policy = Robolectric.buildActivity(PrivacyPolicy.class, click(R.id.btnPrivacyPolicy)).setup().get();
        WebView page = policy.findViewById(R.id.wvPrivacyPolicy);
        assertEquals("file:///android_asset/www/privacy_policy.html", shadowOf(page).getLastLoadedUrl());
        // open throws IOException when the page is not bundled, failing the test.
        policy.getAssets().open("www/privacy_policy.html").close();
    }

    @Test
    public void facebookOpensByTheAppVersionElseTheWebPage() {
        String pageId = app.getString(R.string.facebook_page_id);
        // With no Facebook app installed, the button opens the web page.
        assertEquals("https://www.facebook.com/" + pageId, click(R.id.btnFb).getDataString());

        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        facebook.versionCode = 3002849;
        shadowOf(app.getPackageManager()).installPackage(facebook);
        assertEquals("fb://page/" + pageId, click(R.id.btnFb).getDataString());

        facebook.versionCode = 3002850;
        shadowOf(app.getPackageManager()).installPackage(facebook);
        assertEquals("fb://facewebmodal/f?href=https://www.facebook.com/" + pageId, click(R.id.btnFb).getDataString());
    }

    @Test
    public void shareOffersTheStorePage() {
        // The chooser wraps an ACTION_SEND intent, and its text is the detail string, a blank
        // line, then the http store address.
        Intent chooser = click(R.id.btnShare);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share via", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals(app.getString(R.string.gPlusShareTitle), send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(app.getString(R.string.gPlusShareDetailText) + "\n\nhttp://" + storePage,
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    /**
     * Same preferences file the activity uses, so tests can set and read the rate state directly.
     */
    private SharedPreferences rater() {
        return app.getSharedPreferences("APP_RATER", Context.MODE_PRIVATE);
    }

    /**
     * Opens a fresh activity and presses Back once; outside a prompt, LAUNCHES goes up by one per
     * call.
     */
    private MySaifulActivity back() {
        MySaifulActivity activity = start();
        activity.onBackPressed();
        return activity;
    }

    @Test
    public void backPromptsFromTheSecondPressTenSecondsOn() {
        assertTrue(back().isFinishing());
        assertEquals(1, rater().getInt("LAUNCHES", 0));
        assertTrue(back().isFinishing());
        assertEquals(2, rater().getInt("LAUNCHES", 0));
        assertNull(ShadowDialog.getLatestDialog());

        // 10001 ms ago puts LAST_PROMPT just past the ten-second gap.
        rater().edit().putLong("LAST_PROMPT", System.currentTimeMillis() - 10001).commit();
        MySaifulActivity activity = back();
        assertFalse(activity.isFinishing());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.tvAlertMessage));
        // Showing the prompt resets LAUNCHES to 0.
        assertEquals(0, rater().getInt("LAUNCHES", -1));

        // After a prompt the count starts again: ten seconds on, one press is not enough.
        rater().edit().putLong("LAST_PROMPT", System.currentTimeMillis() - 10001).commit();
        assertTrue(back().isFinishing());
    }

    private MySaifulActivity prompt(int button, String text) {
        // DISABLED is set false explicitly because an earlier prompt() in the same test may have
        // left it true; LAUNCHES 1 and a LAST_PROMPT long past make the next press prompt.
        rater().edit().putInt("LAUNCHES", 1).putLong("LAST_PROMPT", 1).putBoolean("DISABLED", false).commit();
        MySaifulActivity activity = back();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(text, dialog.getButton(button).getText().toString());
        dialog.getButton(button).performClick();
        idle();
        return activity;
    }

    @Test
    public void promptButtonsRateLaterOrNever() {
        // The positive button opens the https store page and disables future prompts but leaves
        // the activity open.
        MySaifulActivity activity = prompt(AlertDialog.BUTTON_POSITIVE, "এখনি দিব");
        assertEquals("https://" + storePage, shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(rater().getBoolean("DISABLED", false));
        assertFalse(activity.isFinishing());

        // The neutral button finishes without disabling, so the prompt can come again.
        assertTrue(prompt(AlertDialog.BUTTON_NEUTRAL, "পরে দিব").isFinishing());
        assertFalse(rater().getBoolean("DISABLED", false));

        assertTrue(prompt(AlertDialog.BUTTON_NEGATIVE, "Never").isFinishing());
        assertTrue(rater().getBoolean("DISABLED", false));
    }

    @Test
    public void backOnceDisabledJustFinishes() {
        // With DISABLED true, Back neither prompts nor counts, so LAUNCHES stays at 5.
        rater().edit().putBoolean("DISABLED", true).putInt("LAUNCHES", 5).putLong("LAST_PROMPT", 1).commit();
        assertTrue(back().isFinishing());
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(5, rater().getInt("LAUNCHES", 0));
    }
}
