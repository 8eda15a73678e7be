// Stand-in for the Google Mobile Ads SDK (AdMob), which is not served here: only the members that
// the app calls, loading at once with no network.
package com.google.android.gms.ads;

import android.content.Context;

/**
 * Loaded once loadAd is called; show counts the showing and reports the closing to the listener.
 */
public class InterstitialAd {
    public String adUnitId;
    public AdListener adListener;
    public boolean loaded;
    public int shownCount;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        // Loaded at once, unlike the real ad, which loads over the network and then calls
        // onAdLoaded.
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        loaded = false;
        shownCount++;
        if (adListener != null) {
            adListener.onAdClosed();
        }
    }
}
