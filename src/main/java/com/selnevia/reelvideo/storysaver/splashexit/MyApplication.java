/*
 * When the process starts, it initializes the Facebook Audience Network SDK and AdsInitializer,
 * then builds g2_2 from this application with fixed settings and calls d() last.
 */
package com.selnevia.reelvideo.storysaver.splashexit;

import a9.g2_2;

import android.app.Application;

import com.facebook.ads.AudienceNetworkAds;

import ads.AdsInitializer;

public class MyApplication extends Application {

    public void onCreate() {
        super.onCreate();
        AudienceNetworkAds.initialize(this);
        AdsInitializer.init(this);

        g2_2.g_2 builder = g2_2.J(this);
        builder.a(false);
        builder.c(g2_2.s_2.Notification);
        builder.e(true);
        builder.b(true);
        builder.d();
    }

    public void onTerminate() {
        super.onTerminate();
    }
}
