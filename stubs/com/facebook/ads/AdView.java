// Stand-in for the Facebook Audience Network SDK, which is not served here: only the members that
// the app calls, loading at once with no network.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

/**
 * A plain banner view that counts as loaded as soon as it is asked.
 */
public class AdView extends View {
    public final String placementId;
    public final AdSize adSize;
    public boolean loaded;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
        this.adSize = adSize;
    }

    public void loadAd() {
        loaded = true;
    }
}
