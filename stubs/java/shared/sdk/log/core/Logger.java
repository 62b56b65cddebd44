// Stand-in for the logger of the WNS channel SDK, not the real SDK: lines go to the platform log.
package shared.sdk.log.core;

import android.util.Log;

public final class Logger {
    private Logger() {
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void errorWithThrowable(String tag, String msg, Throwable throwable) {
        Log.e(tag, msg, throwable);
    }
}
