/*
 * Base class that gives ad-showing screens AdMob and Facebook banners, interstitial loading and
 * display, and the games link. Every switch, unit id and priority is read from the static
 * Splash_Activity.settings, so settings must be filled before a subclass calls these methods.
 * loadInterstitialAds fills the interstitial fields, and showInterstitialAd later reads them. It
 * shows an ad only if the chosen network has one loaded. The choice of network comes from a
 * counter kept in the "AdPref" shared preferences, and the counter moves forward on every call.
 */
package com.selnevia.reelvideo.storysaver.splashexit;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;

import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.selnevia.reelvideo.storysaver.R;

import util.MediaDownloader;

import ads.AdMobInterstitialListener;
import app.ads.InterstitialDismissListener;

/**
 * Base for screens that show ads. Banners and interstitials are switched on by values read through
 * Splash_Activity.settings, and it also opens the games link.
 */
public class BaseSplashActivity extends AppCompatActivity {
    public InterstitialAdListener fbInterstitialListener;
    public UnifiedNativeAd nativeAd;
    public InterstitialAd fbInterstitialAd;
    public com.google.android.gms.ads.InterstitialAd adMobInterstitialAd;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The returned instance is not kept; getInstance sets up analytics for this context.
        FirebaseAnalytics.getInstance(this);
    }

    public void onDestroy() {
        super.onDestroy();
    }

    //Admob Banner
    public void loadAdMobBanner(final FrameLayout adContainerView, final LinearLayout adLayout) {
        // Only the value 1 turns on the AdMob banner; any other value hides adLayout.
        int isAdEnable = Splash_Activity.settings.getIsAdmobEnable();
        boolean isOnline = MediaDownloader.isOnline(this);
        if (isOnline) {
            if (isAdEnable == 1) {
                adLayout.setVisibility(View.VISIBLE);

                final String getAdMobBanner = Splash_Activity.settings.getAdMobBanner();
                // With an empty unit id the slot stays visible but receives no banner.
                if (!getAdMobBanner.equals("")) {
                    /* Show Admob Banner */
                    final AdView adView = new AdView(this);
                    // Adaptive size based on the screen width, computed in getAdSize.
                    adView.setAdSize(getAdSize());

                    adView.setAdUnitId(getAdMobBanner);
                    // Put the banner into the container once it has loaded
                    adView.setAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                            if (adContainerView != null) {
                                adContainerView.removeAllViews();
                            }
                            adContainerView.addView(adView);
                        }
                    });

                    adView.loadAd(new AdRequest.Builder().build());

                    // The container is cleared right after the request, so earlier content is gone
                    // before onAdLoaded adds the new banner.
                    if (adContainerView != null) {
                        adContainerView.removeAllViews();
                    }
                }
            } else {
                adLayout.setVisibility(View.GONE);
            }
        } else {
            adLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Width in dp is pixels divided by density, cut to an int; for example, 1080 px at density 3.0
     * gives 360 dp, and that width sets the anchored adaptive banner size.
     */
    private AdSize getAdSize() {
        // Determine the screen width to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = outMetrics.widthPixels;

        int adWidth = (int) (adWidthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    //Facebook Banner
    public void loadFbBanner(final FrameLayout adContainerView,final LinearLayout adLayout) {
        // The online check comes before the enable flag here, the opposite order from
        // loadAdMobBanner, but the result for the slot is the same.
        boolean isOnline = MediaDownloader.isOnline(this);
        if (isOnline) {
            int isfbEnable = Splash_Activity.settings.getIsfbEnable();
            if (isfbEnable == 1) {
                adLayout.setVisibility(View.VISIBLE);
                final String getFbBanner = Splash_Activity.settings.getFbBanner();

                if (!getFbBanner.equals("")) {
                    final com.facebook.ads.AdView adView_fb = new com.facebook.ads.AdView(this,
                            getFbBanner, com.facebook.ads.AdSize.BANNER_HEIGHT_50);
                    // The Facebook banner is added to the container before it loads, unlike the
                    // AdMob banner, which is added only in onAdLoaded.
                    adContainerView.addView(adView_fb);
                    // Request an ad
                    adView_fb.loadAd();
                }
            } else {
                adLayout.setVisibility(View.GONE);
            }
        } else {
            adLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Unlike the banners, interstitials are requested without an online check; each network needs
     * its flag to be 1 and a non-empty unit id.
     */
    public void loadInterstitialAds() {

        int isAdmobEnable = Splash_Activity.settings.getIsAdmobEnable();
        int isFbEnable = Splash_Activity.settings.getIsfbEnable();

        if (isAdmobEnable == 1) {

            final String getAdmobInterstitial = Splash_Activity.settings.getAdMobInter();
            if (!getAdmobInterstitial.equals("")) {

                adMobInterstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
                adMobInterstitialAd.setAdUnitId(getAdmobInterstitial);
                adMobInterstitialAd.setAdListener(new AdMobInterstitialListener(this));
            }

            // The null check also covers a unit id that was empty, in which case no AdMob
            // interstitial exists.
            if (adMobInterstitialAd != null)
                adMobInterstitialAd.loadAd(new AdRequest.Builder().build());
        }

        if (isFbEnable == 1) {
            final String getFbInterstitial = Splash_Activity.settings.getFbInter();
            if (!getFbInterstitial.equals("")) {
                fbInterstitialAd = new InterstitialAd(this, getFbInterstitial);
                // Stored in a field because loadFbInterstitialAd attaches it to every load
                // request.
                fbInterstitialListener = new InterstitialDismissListener(this);
            }
            loadFbInterstitialAd();
        }
    }

    /**
     * Public so it can be called again to request a new Facebook interstitial; it does nothing
     * until loadInterstitialAds has created the ad.
     */
    public void loadFbInterstitialAd() {
        if (fbInterstitialAd != null) {
            fbInterstitialAd.loadAd(fbInterstitialAd.buildLoadAdConfig()
                    .withAdListener(fbInterstitialListener)
                    .build());
        }
    }

    /**
     * Example with priority 0, prior_1 = 2 and prior_2 = 3: counter 4 picks AdMob (4 % 2 == 0),
     * counter 3 picks Facebook (3 % 2 != 0, 3 % 3 == 0), and counter 5 picks none.
     */
    public void showInterstitialAd() {

        SharedPreferences adPref = getSharedPreferences("AdPref", MODE_PRIVATE);
        int adCounter = adPref.getInt("adCounter", 1);
        // A stored 0 is read as 1, the same as when no counter has been stored yet.
        if (adCounter == 0) {
            adCounter = 1;
        }

        int defaultPriority = Splash_Activity.settings.getPriority();
        int secondaryPriority = Splash_Activity.settings.getPrior_1();
        int tertiaryPriority = Splash_Activity.settings.getPrior_2();

        // 0 shows the AdMob ad, 1 the Facebook ad, 2 none
        int adtoshow = 2;
        // Priority 0 tries AdMob first, then Facebook; 1 tries Facebook, then AdMob; 2 and 3 test
        // only prior_1, for AdMob and Facebook in turn; any other value shows nothing.
        switch (defaultPriority) {
            case 0:
                if (adCounter % secondaryPriority == 0)
                    adtoshow = 0;
                else if (adCounter % tertiaryPriority == 0)
                    adtoshow = 1;

                break;
            case 1:
                if (adCounter % secondaryPriority == 0)
                    adtoshow = 1;
                else if (adCounter % tertiaryPriority == 0)
                    adtoshow = 0;

                break;
            case 2:
                if (adCounter % secondaryPriority == 0)
                    adtoshow = 0;
                break;
            case 3:
                if (adCounter % secondaryPriority == 0)
                    adtoshow = 1;
                break;
        }

        SharedPreferences pref = getSharedPreferences("AdPref", MODE_PRIVATE);
        // The counter moves forward on every call, whether or not an ad ends up shown, and wraps
        // from 1000 back to 1.
        int adCounter1 = pref.getInt("adCounter", 1);
        if (adCounter1 >= 1000)
            adCounter1 = 1;
        else
            adCounter1++;
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt("adCounter", adCounter1);
        // commit writes synchronously, so the next call reads the updated counter.
        editor.commit();

        // An ad is shown only if it has finished loading; otherwise this turn passes with no ad.
        if (adtoshow == 0) {

            if (adMobInterstitialAd != null && adMobInterstitialAd.isLoaded())
                adMobInterstitialAd.show();
        } else if (adtoshow == 1) {
            if (fbInterstitialAd != null && fbInterstitialAd.isAdLoaded())
                fbInterstitialAd.show();
        }
    }

    public void openGames() {
        final String playGames = Splash_Activity.settings.getPlayGames();
        // The link must be non-null, non-empty and not the text "null".
        if (playGames != null && !playGames.equalsIgnoreCase("") && !playGames.equalsIgnoreCase("null")) {
            try {
                CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder(null);
                int colorInt = ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary);
                builder.setToolbarColor(colorInt);

                CustomTabsIntent customTabsIntent = builder.build();

                // The tab is bound to the Chrome package; because it is started from the
                // application context it needs FLAG_ACTIVITY_NEW_TASK.
                customTabsIntent.intent.setPackage("com.android.chrome");
                customTabsIntent.intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                customTabsIntent.launchUrl(getApplicationContext(), Uri.parse(playGames));
            } catch (Exception e) {
                // If the custom tab cannot be launched, for example when Chrome is missing,
                // GameZopActivity opens the same link in its own WebView.
                startActivity(new Intent(getApplicationContext(), GameZopActivity.class));
                e.printStackTrace();
            }
        }
    }
}
