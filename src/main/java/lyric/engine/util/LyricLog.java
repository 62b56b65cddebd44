/*
 * Wraps android.util.Log for the lyric code. debug and log write only while the static flag is on,
 * and it starts off. info, c, warn and error always write, and every Throwable-only variant goes
 * through error(tag, e) with an empty message.
 */
package lyric.engine.util;

import android.util.Log;

/**
 * Log of the lyric views (logcat).
 */
public final class LyricLog {

    private static boolean debug = false;

    private LyricLog() {
    }

    public static boolean isDebug() {
        return debug;
    }

    public static void setDebug(boolean enabled) {
        debug = enabled;
    }

    public static void debug(String tag, String msg) {
        if (debug) {
            // String.valueOf writes a null msg as the text null.
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void log(String tag, String msg) {
        debug(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void c(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void error(String tag, Throwable e) {
        Log.e(tag, "", e);
    }

    public static void error(String tag, String msg, Throwable e) {
        Log.e(tag, String.valueOf(msg), e);
    }

    public static void e(String tag, Throwable e) {
        error(tag, e);
    }

    public static void exception(String tag, Throwable e) {
        error(tag, e);
    }
}
