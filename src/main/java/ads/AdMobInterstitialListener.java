package ads;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.selnevia.reelvideo.storysaver.splashexit.BaseSplashActivity;

/**
 * Requests a fresh AdMob interstitial when the shown one is closed, so the next one is ready.
 */
public class AdMobInterstitialListener extends AdListener {
    public final BaseSplashActivity activity;

    public AdMobInterstitialListener(BaseSplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClosed() {
        activity.adMobInterstitialAd.loadAd(new AdRequest.Builder().build());
    }
}
