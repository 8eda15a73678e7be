package logging;

import android.util.Log;

/**
 * The app's log tag; a message is written only when the platform lets this tag log at its level.
 */
public class Logger {
    public static final Logger instance = new Logger("StorySaver");

    public final String tag;

    public Logger(String tag) {
        this.tag = tag;
    }

    public boolean isLoggable(int level) {
        return Log.isLoggable(tag, level);
    }
}
