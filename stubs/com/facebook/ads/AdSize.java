// Stand-in for the Facebook Audience Network SDK, which is not served here: only the members that
// the app calls, loading at once with no network.
package com.facebook.ads;

public class AdSize {
    public static final AdSize BANNER_HEIGHT_50 = new AdSize(50);

    public final int height;

    public AdSize(int height) {
        this.height = height;
    }
}
