// Stand-in for the Google Mobile Ads SDK (AdMob), which is not served here: only the members that
// the app calls, loading at once with no network.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
    public final int width;

    public AdSize(int width) {
        this.width = width;
    }

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        // Width only; the real method also picks a height.
        return new AdSize(width);
    }
}
