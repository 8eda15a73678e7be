// Stand-in for the start-up builder of the push-notification SDK that MyApplication calls, which
// is not served here: it keeps the settings given and counts as started once d() is called.
package a9;

import android.content.Context;

public class g2_2 {
    public static g_2 started;

    public static g_2 J(Context context) {
        return new g_2(context);
    }

    public enum s_2 {
        Notification
    }

    public static class g_2 {
        public final Context context;
        public boolean a;
        public boolean b;
        public s_2 c;
        public boolean e;

        public g_2(Context context) {
            this.context = context;
        }

        public void a(boolean value) {
            a = value;
        }

        public void b(boolean value) {
            b = value;
        }

        public void c(s_2 value) {
            c = value;
        }

        public void e(boolean value) {
            e = value;
        }

        public void d() {
            started = this;
        }
    }
}
