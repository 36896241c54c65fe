/*
 * Robolectric tests of ContainerActivity, opened the way the main menu opens it. They check that
 * it starts on the chapter list as the only back-stack entry, also after recreation, and that two
 * taps reach the right page. They also check that every listed sub-chapter has a bundled page and
 * that Back and the on-screen back button go up one level, finishing at the chapter list. The ad
 * objects' fill() returns true only while a load is pending, which the tests use to see that loads
 * were requested.
 */
package com.telnotor.square_medicine_app_drug_guide_bangla;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.Resources;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ListView;

import androidx.fragment.app.FragmentManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class ContainerActivityTest {
    /**
     * Kept so a test can recreate the same activity through its controller.
     */
    private ActivityController<ContainerActivity> controller;

    /** Starts the container as the main menu's My Chapters button does. */
    private ContainerActivity start() {
        // No interstitial is filled on this main screen, so the click starts the container
        // directly, and its intent is queued for the next line to read.
        MySaifulActivity main = Robolectric.buildActivity(MySaifulActivity.class).setup().get();
        main.btnMyChapters.performClick();
        controller = Robolectric.buildActivity(ContainerActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        return controller.get();
    }

    /**
     * Name of the newest back-stack entry; only valid while the back stack holds at least one
     * entry.
     */
    private static String top(ContainerActivity activity) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        return fragmentManager.getBackStackEntryAt(fragmentManager.getBackStackEntryCount() - 1).getName();
    }

    /**
     * A fragment commit runs later on the main looper, so idling runs it before the test looks at
     * the new level.
     */
    private static void tap(ContainerActivity activity, int position) {
        ((ListView) activity.findViewById(R.id.lvList)).performItemClick(null, position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The chapter list is itself a back-stack entry named "ChaptersFragment", so the root level
     * counts as one.
     */
    private static void assertOnChapterList(ContainerActivity activity) {
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());
        assertEquals("ChaptersFragment", top(activity));
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.frameFragContainer) instanceof ChaptersFragment);
    }

    @Test
    public void opensOnTheChapterListOnceEvenWhenRecreated() {
        ContainerActivity activity = start();
        assertTrue(activity.fbInterstitialAd.fill());
        assertTrue(activity.admobInterstitialAd.fill());
        assertOnChapterList(activity);
        // A count still at one after recreate shows the restored activity did not push a second
        // chapter list.
        assertOnChapterList(controller.recreate().get());
    }

    @Test
    public void browsesToTheTappedSubChaptersPage() throws IOException {
        ContainerActivity activity = start();
        // Position 1 is chapter 2, whose first listed sub-chapter is checked below; the second tap
        // at position 1 picks sub-chapter 2, hence chapter_2_2.html.
        tap(activity, 1);
        assertEquals("SubChaptersFragment", top(activity));
        assertEquals("Chapter 2, sub-chapter 1", ((ListView) activity.findViewById(R.id.lvList)).getItemAtPosition(0));
        tap(activity, 1);
        assertEquals("SubSubChaptersFragment", top(activity));
        WebView page = activity.findViewById(R.id.wvSubSubChapter);
        assertEquals("file:///android_asset/www/chapter_2_2.html", shadowOf(page).getLastLoadedUrl());

        // Every listed sub-chapter has its page.
        Resources resources = activity.getResources();
        // Both loops count from 1 as the fragments number rows; open throws IOException for a
        // missing page, failing the test.
        for (int chapter = 1; chapter <= resources.getStringArray(R.array.chapters).length; chapter++) {
            int subChapters = resources.getIdentifier("sub_chapters_" + chapter, "array", activity.getPackageName());
            for (int subChapter = 1; subChapter <= resources.getStringArray(subChapters).length; subChapter++) {
                activity.getAssets().open("www/chapter_" + chapter + "_" + subChapter + ".html").close();
            }
        }
    }

    @Test
    public void backGoesUpOneLevelAndFinishesAtTheChapterList() {
        ContainerActivity activity = start();
        // A true fill() back at the chapter list, below, shows that a new AdMob load is pending by
        // then.
        activity.admobInterstitialAd.fill();
        tap(activity, 0);
        tap(activity, 0);
        // The on-screen button pops one level, from the page back to the sub-chapter list, as Back
        // does next.
        activity.btnBack.performClick();
        assertEquals("SubChaptersFragment", top(activity));
        activity.onBackPressed();
        assertOnChapterList(activity);
        assertTrue(activity.admobInterstitialAd.fill());
        // With the chapter list as the only entry, Back finishes the activity instead of emptying
        // the container.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());

        // On a fresh container the button also finishes at once.
        ContainerActivity other = start();
        other.btnBack.performClick();
        assertTrue(other.isFinishing());
    }
}
