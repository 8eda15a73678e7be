// Stand-in for the Facebook Audience Network SDK, which is not served here: only the members that
// the app calls, loading at once with no network.
package com.facebook.ads;

/**
 * Told when a shown interstitial is dismissed.
 */
public interface InterstitialAdListener {
    /**
     * Only the dismissal callback; the real listener has more.
     */
    void onInterstitialDismissed();
}
