/*
 * Hosts the chapter fragments in one container, with a banner ad and two interstitials, one from
 * the Facebook ads SDK and one from Google Mobile Ads. On a fresh start it pushes ChaptersFragment
 * onto the back stack under the name "ChaptersFragment". Both the on-screen back button and the
 * system back key read the top entry's name to choose between popping a fragment and finishing.
 * Each interstitial reloads from its own listener when dismissed.
 */
package com.telnotor.square_medicine_app_drug_guide_bangla;

import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class ContainerActivity extends FragmentActivity implements SubChaptersFragment.OnFragmentInteractionListener, SubSubChaptersFragment.OnFragmentInteractionListener{
    FragmentTransaction fragmentTransaction;
    Fragment fragmentMain;
    Fragment fragmentChapters;
    Button btnBack, btnFb, btnGplus, btnShare, btnRating;
    AdRequest adRequest;
    AdView bannerAdView;
    com.facebook.ads.InterstitialAd fbInterstitialAd;
    InterstitialAd admobInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);

        adRequest = new AdRequest.Builder()
                .addTestDevice("FFA0D4E1AE00FA8349EE69154976B230")
                .build();

        bannerAdView = findViewById(R.id.adView);
        bannerAdView.loadAd(adRequest);

        // The placement id comes from resources; the ad is only created here and is first loaded
        // by requestNewInterstitialFb.
        fbInterstitialAd = new com.facebook.ads.InterstitialAd(this, getResources().getString(R.string.fbInterstitialAdId));

        AdSettings.addTestDevice(getResources().getString(R.string.test_device_hash));
        AdSettings.setIntegrationErrorMode(AdSettings.IntegrationErrorMode.INTEGRATION_ERROR_CRASH_DEBUG_MODE);
        requestNewInterstitialFb();


        admobInterstitialAd = new InterstitialAd(this);

        admobInterstitialAd.setAdUnitId(getResources().getString(R.string.interstitialAdId));

        requestNewInterstitialAdmob();

        btnBack = findViewById(R.id.btnBack);
        btnFb = findViewById(R.id.btnFb);
        btnGplus = findViewById(R.id.btnGplus);
        btnShare = findViewById(R.id.btnShare);
        btnRating = findViewById(R.id.btnRating);

        fragmentChapters = new ChaptersFragment();



        // Only on a fresh start: after recreation the fragment manager restores the back stack
        // itself, and adding here as well would stack a second ChaptersFragment. The intent extras
        // become the fragment's arguments.
        if (savedInstanceState == null) {

            fragmentChapters.setArguments(getIntent().getExtras());
            fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.add(R.id.frameFragContainer, fragmentChapters);
            // Naming the entry lets both back handlers recognise the root chapter list and finish
            // instead of popping it, which would leave the container empty.
            fragmentTransaction.addToBackStack("ChaptersFragment");
            fragmentTransaction.commit();
        }

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                    finish();
                } else {
                    // Reads the topmost entry: with two entries the count is 2 and index 1 holds
                    // the later one.
                    String tagName = getSupportFragmentManager().getBackStackEntryAt(getSupportFragmentManager().getBackStackEntryCount() - 1).getName();
                    if ("ChaptersFragment".equals(tagName)) {
                        finish();
                    } else if ("SubChaptersFragment".equals(tagName)) {
                        // Non-root entries go through this class's onBackPressed, which also
                        // starts a new AdMob interstitial load before popping.
                        onBackPressed();
                    } else if ("ChapterDetailsFragment".equals(tagName)) {
                        onBackPressed();
                    } else {
                        onBackPressed();
                    }
                }
            }
        });
    }

    /**
     * Starts a load, then installs the listener; dismissal calls back into this method, so each
     * shown ad is followed by a new load. Load failures are only logged under FBERROR.
     */
    public void requestNewInterstitialFb(){
        fbInterstitialAd.loadAd();

        fbInterstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                requestNewInterstitialFb();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.i("FBERROR", adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
    }

    /**
     * Builds a new request with the test-device hash from resources, stores it in the shared
     * adRequest field, loads it, and sets a listener whose onAdClosed repeats the cycle.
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

    @Override
    public void onFragmentInteraction(Uri uri) {

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * The banner and Facebook ads are destroyed; the AdMob interstitial reference is only cleared.
     */
    @Override
    protected void onDestroy() {

        if(bannerAdView!=null){
            bannerAdView.destroy();
        }
        if(fbInterstitialAd!=null){
            fbInterstitialAd.destroy();
        }
        if(admobInterstitialAd!=null){
            admobInterstitialAd=null;
        }

        super.onDestroy();
    }


    @Override
    public void onBackPressed() {

        // Runs on every back press, including one that finishes the activity.
        requestNewInterstitialAdmob();

        if(getSupportFragmentManager().getBackStackEntryCount()==0) {
            finish();
        } else {
            String tagName = getSupportFragmentManager().getBackStackEntryAt(getSupportFragmentManager().getBackStackEntryCount() - 1).getName();
            // The root chapter list is never popped; the activity finishes instead.
            if("ChaptersFragment".equals(tagName)) {
                finish();
            }else {
                // Any other top entry is popped by FragmentActivity's default handling, revealing
                // the previous fragment.
                super.onBackPressed();
            }
        }
    }
}
