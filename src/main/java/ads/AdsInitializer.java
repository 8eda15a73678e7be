package ads;

import android.content.Context;

import com.google.android.gms.ads.MobileAds;

/**
 * Starts the AdMob SDK once per process, before the first banner or interstitial request.
 */
public class AdsInitializer {
    public static void init(Context context) {
        MobileAds.initialize(context);
    }
}
