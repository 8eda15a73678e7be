// Stand-in for the Facebook Audience Network SDK, which is not served here: only the members that
// the app calls, loading at once with no network.
package com.facebook.ads;

import android.content.Context;

/**
 * Only sets a flag; the real SDK starts itself up.
 */
public class AudienceNetworkAds {
    public static boolean initialized;

    public static void initialize(Context context) {
        initialized = true;
    }
}
