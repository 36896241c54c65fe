// Stand-in for the Facebook Audience Network SDK's InterstitialAd: there is no ad network here, so a
// load stays pending until a test's own call to fill(); show() shows nothing and reports the dismissal
// on the main thread.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {
    private InterstitialAdListener adListener;
    private boolean loading, loaded;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        loading = true;
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public void show() {
        loaded = false;
        new Handler(Looper.getMainLooper()).post(() -> adListener.onInterstitialDismissed(this));
    }

    public void destroy() {
        loading = false;
        loaded = false;
    }

    /** Fills the pending load as an ad network would; only tests call it. False when none is pending. */
    public boolean fill() {
        if (!loading) {
            return false;
        }
        loading = false;
        loaded = true;
        adListener.onAdLoaded(this);
        return true;
    }
}
