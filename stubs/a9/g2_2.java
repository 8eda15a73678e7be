// Stand-in for the start-up builder of the push-notification SDK that MyApplication calls, which
// is not served here: the builder takes its settings and counts as started once d() is called.
package a9;

import android.content.Context;

public class g2_2 {
    public static g_2 started;

    public static g_2 J(Context context) {
        return new g_2();
    }

    public enum s_2 {
        Notification
    }

    public static class g_2 {
        public void a(boolean value) {
        }

        public void b(boolean value) {
        }

        public void c(s_2 value) {
        }

        public void e(boolean value) {
        }

        public void d() {
            started = this;
        }
    }
}
