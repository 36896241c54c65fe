/*
 * Runs the start screen: shows a banner and a rectangle ad, preloads a Facebook and an AdMob
 * interstitial, and wires buttons to the chapter browser, store pages, a Facebook page, a share
 * sheet and the privacy policy. The chapter button shows whichever interstitial is loaded,
 * Facebook first, and opens ContainerActivity only once that ad closes, or at once if neither is
 * ready. A promo_link extra is opened on creation, and the install subscribes to the "test"
 * messaging topic. Back presses are counted in the APP_RATER preferences and may raise a rating
 * dialog before finishing.
 */
package com.telnotor.square_medicine_app_drug_guide_bangla;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;

public class MySaifulActivity extends Activity{

    Button  btnMyChapters, btnMoreApps, btnRating, btnPrivacyPolicy, btnFb, btnShare, btnRatingIcon;
    Intent intentContainer, intentPrivacyPolicy;
    AdRequest adRequest;
    AdView bannerAdView;
    com.facebook.ads.InterstitialAd fbInterstitialAd;
    InterstitialAd admobInterstitialAd;

    public static String TOKEN_URL = "http://203.0.113.10/push/api/save_token";
    public static String SHARED_PREF = "PROMO_LINK";

    /**
     * Keys in the APP_RATER file: LAUNCHES counts back presses since the last reset, DISABLED
     * stops prompting for good, and LAST_PROMPT holds epoch millis of the last prompt, with 0
     * meaning none recorded.
     */
    private static final String LAUNCHES = "LAUNCHES";
    private static final String PREF_NAME = "APP_RATER";
    private static final String DISABLED = "DISABLED";
    private static final String LAST_PROMPT = "LAST_PROMPT";
    private static final int PLUS_ONE_REQUEST_CODE = 0;


    /**
     * A static overload taking a Context, distinct by signature from
     * Activity.getSharedPreferences(String, int), so dialog callbacks reach the same private file
     * through MySaifulActivity.this.
     */
    private static SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * A prompt needs more than one counted press and more than 10000 ms (10 s) since LAST_PROMPT.
     */
    private static final int LAUNCHES_UNTIL_PROMPT = 1;
    private static final int MILLIS_UNTIL_PROMPT = 10000;

    /**
     * May prompt for a rating instead of leaving. For example, the first press ever stores
     * LAST_PROMPT = now and LAUNCHES = 1, which is not above 1, so it commits and finishes. A
     * press 30 s later makes LAUNCHES 2 and is past the 10 s window, so the dialog appears. A
     * second press within 10 s only stores 2, and the next press after the window prompts.
     */
    @Override
    public void onBackPressed() {
        SharedPreferences prefs = MySaifulActivity.getSharedPreferences(this);

        SharedPreferences.Editor editor = prefs.edit();

        long now = System.currentTimeMillis();
        long lastPromptTime = prefs.getLong(LAST_PROMPT, 0);

        // Zero means no time recorded, so the window starts now rather than at the epoch, which
        // would pass the time test at once.
        if (lastPromptTime == 0) {
            lastPromptTime = now;
            editor.putLong(LAST_PROMPT, lastPromptTime);
        }

        // Increment launch counter
        boolean isDisabled = prefs.getBoolean(DISABLED, false);
        boolean shouldPrompt = false;

        // Once disabled the counter is frozen and shouldPrompt stays false, so the else branch
        // only commits and finishes.
        if(!isDisabled){
            int launches = prefs.getInt(LAUNCHES, 0);
            launches += 1;

            if (launches > LAUNCHES_UNTIL_PROMPT && now > lastPromptTime + MILLIS_UNTIL_PROMPT) {
                shouldPrompt = true;
            }

            editor.putInt(LAUNCHES, launches);
        }

        if(shouldPrompt){
            // Overwrites the pending increment in the same editor, so the count restarts at zero
            // and the window from this moment.
            editor.putInt(LAUNCHES, 0).putLong(LAST_PROMPT, System.currentTimeMillis()).commit();

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setView(R.layout.activity_alert);

            // Not cancelable, so the dialog closes only through one of its three buttons.
            builder.setCancelable(false)
                    .setPositiveButton("এখনি দিব", new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, final int id)
                        {
                            // The positive choice opens the web store page and disables future
                            // prompts; it does not finish this activity.
                            String link = "https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName();
                            Intent openLink = new Intent(Intent.ACTION_VIEW);
                            openLink.setData(Uri.parse(link));
                            startActivity(openLink);

                            MySaifulActivity.getSharedPreferences(MySaifulActivity.this).edit().putBoolean(DISABLED, true).commit();
                        }
                    })
                    .setNeutralButton("পরে দিব", new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, final int id) {
                            // The neutral choice keeps prompting enabled; with the counter reset,
                            // the second press after this one that falls past the 10 s window
                            // prompts again.
                            finish();
                        }
                    })
                    .setNegativeButton("Never", new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, final int id) {
                            // The negative choice disables prompting and then leaves.
                            MySaifulActivity.getSharedPreferences(MySaifulActivity.this).edit().putBoolean(DISABLED, true).commit();

                            finish();
                        }
                    });

            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        } else {
            // Apply changes
            editor.commit();
            finish();
        }
    }

    private AdView rectangleAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        rectangleAdView = findViewById(R.id.adViewRectangle);

        AdRequest adRequestRectangle = new AdRequest.Builder()
                .addTestDevice("9F005A0ADB6325F8803BBF8F1AF7672B")
                .build();

        rectangleAdView.loadAd(adRequestRectangle);

        // On an ordinary launch the extra is absent, getStringExtra returns null, and nothing is
        // opened.
        String promoLink = getIntent().getStringExtra("promo_link");

        if(promoLink!=null){
            showPromoApp(promoLink);
        }

        // Subscribes this install to the "test" topic so messages sent to that topic reach it.
        FirebaseMessaging.getInstance().subscribeToTopic("test");
        FirebaseInstanceId.getInstance().getToken();

        btnMyChapters = findViewById(R.id.btnMyChapters);
        btnMoreApps = findViewById(R.id.btnMoreApps);
        btnRating = findViewById(R.id.btnRating);
        btnPrivacyPolicy = findViewById(R.id.btnPrivacyPolicy);
        btnFb = findViewById(R.id.btnFb);
        btnShare = findViewById(R.id.btnShare);
        btnRatingIcon = findViewById(R.id.btnRatingIcon);

        AdRequest adRequestBanner = new AdRequest.Builder()
                .addTestDevice("FFA0D4E1AE00FA8349EE69154976B230")
                .build();


        bannerAdView = findViewById(R.id.adView);
        bannerAdView.loadAd(adRequestBanner);

        fbInterstitialAd = new com.facebook.ads.InterstitialAd(this, getResources().getString(R.string.fbInterstitialAdId));

        AdSettings.addTestDevice(getResources().getString(R.string.test_device_hash));
        AdSettings.setIntegrationErrorMode(AdSettings.IntegrationErrorMode.INTEGRATION_ERROR_CRASH_DEBUG_MODE);
        requestNewInterstitialFb();

        admobInterstitialAd = new InterstitialAd(this);

        admobInterstitialAd.setAdUnitId(getResources().getString(R.string.interstitialAdId));

        requestNewInterstitialAdmob();


        btnMyChapters.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Facebook is tried first; isAdLoaded keeps show from running on an ad that is not
                // ready.
                if(fbInterstitialAd!=null && fbInterstitialAd.isAdLoaded()){
                    fbInterstitialAd.show();

                    // Replaces the reloading listener set by requestNewInterstitialFb, so the
                    // chapters open only after dismissal. Its dismiss callback still calls
                    // requestNewInterstitialFb, which reloads and restores the default listener.
                    fbInterstitialAd.setAdListener(new InterstitialAdListener() {
                        @Override
                        public void onInterstitialDisplayed(Ad ad) {}

                        @Override
                        public void onError(Ad ad, AdError error) {}

                        @Override
                        public void onAdLoaded(Ad ad) {}

                        @Override
                        public void onAdClicked(Ad ad) {}

                        @Override
                        public void onLoggingImpression(Ad ad) {}

                        @Override
                        public void onInterstitialDismissed(Ad ad) {
                            requestNewInterstitialFb();
                            loadContainerActivity();
                        }
                    });
                }
                else if(admobInterstitialAd.isLoaded()){
                    admobInterstitialAd.show();

                    // Same pattern for AdMob: onAdClosed reloads, which reinstalls the default
                    // listener, then opens the chapters.
                    admobInterstitialAd.setAdListener(new com.google.android.gms.ads.AdListener(){
                        @Override
                        public void onAdClosed() {
                            requestNewInterstitialAdmob();
                            loadContainerActivity();
                        }
                    });
                }else{
                    // With neither ad ready the chapters open immediately, so the button always
                    // leads on.
                    loadContainerActivity();
                }
            }
        });

        btnMoreApps.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                Intent moreAppsIntent = new Intent(Intent.ACTION_VIEW);
                moreAppsIntent.setData(Uri.parse("market://search?q=pub:"+ getResources().getString(R.string.publisher_name)));
                startActivity(moreAppsIntent);
            }
        });

        btnRating.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                Uri uri = Uri.parse("market://details?id=" + getApplicationContext().getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                // NO_HISTORY keeps the store off this back stack; NEW_DOCUMENT with MULTIPLE_TASK
                // opens it as a separate task.
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName())));
                }
            }
        });

        btnPrivacyPolicy.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                intentPrivacyPolicy = new Intent(MySaifulActivity.this, PrivacyPolicy.class);
                startActivity(intentPrivacyPolicy);
            }
        });

        btnFb.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                String facebookPageURL = "https://www.facebook.com/"+ getResources().getString(R.string.facebook_page_id);
                String facebookIntentURLScheme = "fb://page/"+ getResources().getString(R.string.facebook_page_id);
                try {
                    // Throws NameNotFoundException when the Facebook app is absent, sending the
                    // user to the web page instead.
                    PackageInfo packageInfo = getPackageManager().getPackageInfo("com.facebook.katana", 0);

                    if (packageInfo.versionCode >= 3002850) {
                        Uri uri = Uri.parse("fb://facewebmodal/f?href=" + facebookPageURL);
                        startActivity(new Intent(Intent.ACTION_VIEW, uri));
                    } else {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(facebookIntentURLScheme)));
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(facebookPageURL)));
                }
            }
        });


        // Same store launch and web fallback as btnRating.
        btnRatingIcon.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                Uri uri = Uri.parse("market://details?id=" + getApplicationContext().getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName())));
                }
            }
        });

        btnShare.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                // The body is the share text from resources, a blank line, then the web store link
                // for this package.
                String shareBody = getResources().getString(R.string.gPlusShareDetailText)+"\n\nhttp://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName();
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.gPlusShareTitle));
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(sharingIntent, "Share via"));
            }
        });
    }

    /**
     * Starts ContainerActivity with no extras, so getIntent().getExtras() there is null and
     * ChaptersFragment receives null arguments.
     */
    private void loadContainerActivity(){
        intentContainer = new Intent(this, ContainerActivity.class);
        startActivity(intentContainer);
    }

    /**
     * Loads, then installs a listener that reloads on dismissal and only logs errors. The chapter
     * button may swap this listener until the next reload restores it.
     */
    public void requestNewInterstitialFb(){
        fbInterstitialAd.loadAd();

        fbInterstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {}

            @Override
            public void onInterstitialDismissed(Ad ad) {
                requestNewInterstitialFb();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.i("FBERROR", adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {}

            @Override
            public void onAdClicked(Ad ad) {}

            @Override
            public void onLoggingImpression(Ad ad) {}
        });
    }

    /**
     * Each call builds a fresh request with the test-device hash, loads it, and sets a listener
     * whose onAdClosed calls back here for the next ad.
     */
    public void requestNewInterstitialAdmob() {
        adRequest = new AdRequest.Builder()
                .addTestDevice(getResources().getString(R.string.test_device_hash))
                .build();
        admobInterstitialAd.loadAd(adRequest);

        admobInterstitialAd.setAdListener(new com.google.android.gms.ads.AdListener(){
            @Override
            public void onAdLoaded() {

            }
            @Override
            public void onAdClosed() {
                requestNewInterstitialAdmob();
            }
        });
    }

    public void showPromoApp(String promoLink){
        try {
            Intent openLink = new Intent(Intent.ACTION_VIEW, Uri.parse(promoLink));
            // NEW_TASK starts the target in its own task; an ActivityNotFoundException for an
            // unhandled link is caught and ignored, so the start screen still loads.
            openLink.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(openLink);
        } catch (ActivityNotFoundException e) {
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Destroys the banner, the rectangle ad and the Facebook interstitial; the AdMob interstitial
     * is only dereferenced.
     */
    @Override
    protected void onDestroy() {
        if(bannerAdView!=null){
            bannerAdView.destroy();
        }
        if(rectangleAdView!=null){
            rectangleAdView.destroy();
        }
        if(fbInterstitialAd!=null){
            fbInterstitialAd.destroy();
        }
        if(admobInterstitialAd!=null){
            admobInterstitialAd=null;
        }
        super.onDestroy();
    }
}
