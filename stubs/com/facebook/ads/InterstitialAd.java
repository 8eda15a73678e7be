// Stand-in for the Facebook Audience Network SDK, which is not served here: only the members that
// the app calls, loading at once with no network.
package com.facebook.ads;

import android.content.Context;

/**
 * Loaded once loadAd is called; show counts the showing and reports the dismissal to the
 * listener of the last load.
 */
public class InterstitialAd {
    public final String placementId;
    public InterstitialAdListener listener;
    public boolean loaded;
    public int shownCount;

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public LoadConfigBuilder buildLoadAdConfig() {
        return new LoadConfigBuilder();
    }

    public void loadAd(LoadConfig config) {
        listener = config.listener;
        // Loaded at once with no callback, unlike the real ad, which loads over the network and
        // reports to the listener.
        loaded = true;
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public void show() {
        loaded = false;
        shownCount++;
        if (listener != null) {
            // Dismissed before show returns, unlike the real ad, which is dismissed by the user.
            listener.onInterstitialDismissed();
        }
    }

    public static class LoadConfig {
        public final InterstitialAdListener listener;

        public LoadConfig(InterstitialAdListener listener) {
            this.listener = listener;
        }
    }

    public static class LoadConfigBuilder {
        public InterstitialAdListener listener;

        public LoadConfigBuilder withAdListener(InterstitialAdListener listener) {
            this.listener = listener;
            return this;
        }

        public LoadConfig build() {
            return new LoadConfig(listener);
        }
    }
}
