package com.selnevia.reelvideo.storysaver;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.selnevia.reelvideo.storysaver.splashexit.Splash_Activity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Opens screens the way the app does: from the launcher, through the button that leads there.
 */
public class AppTestSupport {

    public static <T extends Activity> T openFromStart(Class<T> screen, int buttonId) {
        Splash_Activity splash = Robolectric.buildActivity(Splash_Activity.class).setup().get();
        splash.findViewById(buttonId).performClick();
        Intent intent = shadowOf(splash).getNextStartedActivity();
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Runs the main looper until the condition holds, for background work such as AsyncTasks. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("condition not met in time", condition.getAsBoolean());
    }

    /** Moves the clock past MainActivity's one-second guard against repeated taps. */
    public static void passOneSecond() {
        ShadowSystemClock.advanceBy(Duration.ofMillis(1100));
    }
}
