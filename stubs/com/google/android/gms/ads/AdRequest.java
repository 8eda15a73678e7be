// Stand-in for the Google Mobile Ads SDK (AdMob), which is not served here: only the members that
// the app calls, loading at once with no network.
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
