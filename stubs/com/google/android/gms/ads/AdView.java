// Stand-in for the Google Mobile Ads SDK (AdMob), which is not served here: only the members that
// the app calls, loading at once with no network.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

/**
 * A plain grey banner view that "loads" as soon as it is asked and tells its listener.
 */
public class AdView extends View {
    public AdSize adSize;
    public String adUnitId;
    public AdListener adListener;

    public AdView(Context context) {
        super(context);
        // A banner's own height, as the real view measures itself, in a plain grey.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (50 * context.getResources().getDisplayMetrics().density)));
        setBackgroundColor(Color.LTGRAY);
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

    /**
     * Reports the load from the main looper, after the caller's own work, as an ad arriving
     * from the network would.
     */
    public void loadAd(AdRequest request) {
        // Always succeeds and checks neither ad size nor unit id, unlike the real view, which
        // throws when they are unset and may report a failed load.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }
        });
    }
}
