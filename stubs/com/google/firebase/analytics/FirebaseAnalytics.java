// Stand-in for Firebase Analytics, which is not served here: the app only asks for the instance.
package com.google.firebase.analytics;

import android.content.Context;

public class FirebaseAnalytics {
    public static FirebaseAnalytics getInstance(Context context) {
        // A new object each call, not the real shared instance.
        return new FirebaseAnalytics();
    }
}
