// Stand-in for the Google Mobile Ads SDK (AdMob), which is not served here: only the members that
// the app calls, loading at once with no network.
package com.google.android.gms.ads;

/**
 * Told when a banner has loaded and when a shown interstitial is closed.
 */
public class AdListener {
    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }
}
