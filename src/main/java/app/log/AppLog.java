/*
 * Forwards each call straight to android.util.Log at a fixed level. Verbose goes to Log.v, and
 * debug, d and trace go to Log.d. Log, info, i, notice and infoWithThrowable go to Log.i, and warn
 * and w go to Log.w. The error and exception names go to Log.e. Messages pass through
 * String.valueOf, so a null message is written as the text null. The overloads that take only a
 * Throwable log an empty message with its stack trace. No state is kept.
 */
package app.log;

import android.util.Log;

/**
 * Static log facade of the player code: each level writes one line to logcat under the caller's tag.
 */
public class AppLog {

    private AppLog() {
    }

    /**
     * The only method here that writes at verbose level.
     */
    public static void verbose(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    /**
     * Writes just the throwable's stack trace under an empty message, still at debug level.
     */
    public static void d(String tag, Throwable tr) {
        Log.d(tag, "", tr);
    }

    public static void trace(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void log(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    /**
     * Same info level as info and i, with the stack trace appended.
     */
    public static void infoWithThrowable(String tag, String msg, Throwable tr) {
        Log.i(tag, String.valueOf(msg), tr);
    }

    public static void notice(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void error(String tag, Throwable tr) {
        Log.e(tag, "", tr);
    }

    public static void error(String tag, String msg, Throwable tr) {
        Log.e(tag, String.valueOf(msg), tr);
    }

    public static void errorWithCause(String tag, String msg, Throwable tr) {
        Log.e(tag, String.valueOf(msg), tr);
    }

    public static void errorWithException(String tag, String msg, Throwable tr) {
        Log.e(tag, String.valueOf(msg), tr);
    }

    public static void errorWithThrowable(String tag, String msg, Throwable tr) {
        Log.e(tag, String.valueOf(msg), tr);
    }

    /**
     * exception, logException, printException and printStackTrace all write at error level with an
     * empty message, like error(tag, tr).
     */
    public static void exception(String tag, Throwable tr) {
        Log.e(tag, "", tr);
    }

    public static void logException(String tag, Throwable tr) {
        Log.e(tag, "", tr);
    }

    public static void printException(String tag, Throwable tr) {
        Log.e(tag, "", tr);
    }

    public static void printStackTrace(String tag, Throwable tr) {
        Log.e(tag, "", tr);
    }
}
