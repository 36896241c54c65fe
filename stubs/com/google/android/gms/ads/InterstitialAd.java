// Stand-in for the AdMob SDK's InterstitialAd: there is no ad network here, so a load stays pending
// until a test's own call to fill(); show() shows nothing and reports the close on the main thread.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    private AdListener adListener;
    private boolean loading, loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        loading = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        loaded = false;
        new Handler(Looper.getMainLooper()).post(() -> adListener.onAdClosed());
    }

    /** Fills the pending load as an ad network would; only tests call it. False when none is pending. */
    public boolean fill() {
        if (!loading) {
            return false;
        }
        loading = false;
        loaded = true;
        adListener.onAdLoaded();
        return true;
    }
}
