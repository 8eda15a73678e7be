/*
 * Checks startup end to end. The ad SDK flags must already be set and the package's launch intent
 * must resolve to Splash_Activity. Splash_Activity must load the settings file, and each of its
 * three buttons must start its own screen.
 */
package com.selnevia.reelvideo.storysaver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.MobileAds;
import com.selnevia.reelvideo.storysaver.creation.MyCreationActivity;
import com.selnevia.reelvideo.storysaver.repostgram.MainActivity;
import com.selnevia.reelvideo.storysaver.splashexit.PolicyActivity;
import com.selnevia.reelvideo.storysaver.splashexit.Splash_Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import a9.g2_2;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherLoadsSettingsAndLeadsToEachScreen() {
        // No activity has been built yet, so these flags show setup done while the test
        // application started.
        assertTrue(MobileAds.initialized);
        assertTrue(AudienceNetworkAds.initialized);
        assertNotNull(g2_2.started);

        android.content.Context context = RuntimeEnvironment.getApplication();
        // The launch intent comes from the manifest, so this catches a wrong launcher entry.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(Splash_Activity.class.getName(), launch.getComponent().getClassName());

        Splash_Activity splash = Robolectric.buildActivity(Splash_Activity.class, launch).setup().get();
        // settings is static and is filled in onCreate, so it can only be read after setup().
        assertEquals("https://example.com/privacy-policy", Splash_Activity.settings.getPrivacy());

        splash.findViewById(R.id.btn_start).performClick();
        // btn_start uses startActivityForResult, so its intent is read through
        // getNextStartedActivityForResult, not getNextStartedActivity.
        Intent start = shadowOf(splash).getNextStartedActivityForResult().intent;
        assertEquals(MainActivity.class.getName(), start.getComponent().getClassName());
        // Building MainActivity from the recorded intent checks that the screen can start from the
        // splash's intent and inflate its link field.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, start).setup().get();
        assertNotNull(main.findViewById(R.id.edt_link));
        splash.findViewById(R.id.btn_creation).performClick();
        // The other two buttons use plain startActivity, so their intents are read from the
        // ordinary queue.
        assertEquals(MyCreationActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        splash.findViewById(R.id.btn_privacy).performClick();
        assertEquals(PolicyActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
