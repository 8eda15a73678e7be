// Stand-in for the Google Mobile Ads SDK (AdMob), which is not served here: only the members that
// the app calls, loading at once with no network.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/**
 * A plain banner view that "loads" as soon as it is asked and tells its listener.
 */
public class AdView extends View {
    public AdSize adSize;
    public String adUnitId;
    public AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        if (adListener != null) {
            adListener.onAdLoaded();
        }
    }
}
