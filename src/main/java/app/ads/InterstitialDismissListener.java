package app.ads;

import com.facebook.ads.InterstitialAdListener;
import com.selnevia.reelvideo.storysaver.splashexit.BaseSplashActivity;

/**
 * Requests a fresh Facebook interstitial when the shown one is dismissed.
 */
public class InterstitialDismissListener implements InterstitialAdListener {
    public final BaseSplashActivity activity;

    public InterstitialDismissListener(BaseSplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onInterstitialDismissed() {
        activity.loadFbInterstitialAd();
    }
}
