/*
 * Static logger that sends each message to Android logcat while the debug flag is on, and appends
 * a formatted line to a FileOutputNew writer once init has created one. init stores the debug flag
 * and process id, then chooses the log directory: the given path if it exists or can be created
 * and is writable, otherwise the app's private "log" directory. The log file is named after the
 * current process. Until a writer exists, file output is skipped and only logcat is used.
 * Overloads that take a Throwable append its stack trace, Supplier overloads build the message
 * only in debug mode, flushLog pushes out pending data, and exit flushes and then ends the writer.
 */
package com.tencent.qqmusic.innovation.common.logging;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.qqmusic.innovation.common.util.UtilContext;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.function.Supplier;

public class MLog {

    private static final String TAG = "MLog";
    /**
     * Controls logcat output and whether the Supplier overloads run at all; init overwrites it.
     */
    private static boolean mDebug = true;
    /**
     * Only d(String, String) checks this; the other levels write to the file whenever a writer
     * exists.
     */
    private static boolean needDebugSaveToFile = true;
    /**
     * SimpleDateFormat keeps mutable state, so each thread gets its own instance, created lazily
     * by getSdf.
     */
    private static final ThreadLocal<SimpleDateFormat> SDF_THREAD_LOCAL = new ThreadLocal<>();
    /**
     * Holds the logDir passed to init, or the fallback private directory path (ending in a
     * separator) chosen by initFileOutPut.
     */
    private static String mLogFilePath = "";
    // 初始化的方式类型
    public static int INIT_TYPE_SYSTEM_API = 100;
    public static int INIT_TYPE_STORAGE_MANAGER = 200;
    /**
     * Null until initFileOutPutImpl runs; output and the flush methods check it, so logging before
     * init reaches only logcat.
     */
    private static FileOutputNew mFileOutput = null;
    /**
     * Zero until init runs; formatLog writes it into every file line.
     */
    private static int PID;

    /**
     * Null tag or msg is dropped silently; any failure while logging goes to e(TAG, e) instead of
     * reaching the caller.
     */
    public static void d(String tag, String msg) {
        if (tag == null || msg == null) {
            return;
        }
        try {
            if (mDebug) {
                Log.d(tag, msg);
            }
            if (needDebugSaveToFile) {
                output(formatLog("Debug", tag, msg));
            }
        } catch (Throwable e) {
            e(TAG, e);
        }

    }

    /**
     * A null Throwable falls back to plain e; otherwise the stack trace follows the message after
     * a newline.
     */
    public static void e(String tag, String msg, Throwable e) {
        if (e == null) {
            e(tag, msg);
            return;
        }
        if (tag == null || msg == null) {
            return;
        }
        try {
            e(tag, msg + "\n" + android.util.Log.getStackTraceString(e));
        } catch (Exception ex) {
            // Prints directly and does not call e again, because e is the path that just failed.
            ex.printStackTrace();
        }
    }

    /**
     * mFileOutput is not reset to null, so a later init will not create a new writer.
     */
    public static void exit() {
        exitFileOutPuts();
    }

    private static void exitFileOutPuts() {
        if (mFileOutput != null) {
            mFileOutput.flushDirect();
            mFileOutput.end();
        }
    }

    public static void flushLog() {
        if (mFileOutput != null) {
            mFileOutput.flushDirect();
        }
    }

    /**
     * Returns this thread's cached formatter, creating and storing it on the first call.
     */
    private static SimpleDateFormat getSdf() {
        SimpleDateFormat simpleDateFormat = SDF_THREAD_LOCAL.get();
        if (simpleDateFormat == null) {
            simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            SDF_THREAD_LOCAL.set(simpleDateFormat);
        }
        return simpleDateFormat;
    }

    public static void i(String tag, String msg) {
        if (tag == null || msg == null) {
            return;
        }
        try {
            if (mDebug) {
                Log.i(tag, msg);
            }
            output(formatLog("Info", tag, msg));
        } catch (Throwable e) {
            e(TAG, e);
        }
    }

    /**
     * Returns at once if a writer already exists or UtilContext has no app; the app is needed for
     * the fallback directory and the process name.
     */
    private static void initFileOutPut() {
        if (mFileOutput != null) {
            return;
        }
        if (UtilContext.getApp() == null) {
            return;
        }

        if (!TextUtils.isEmpty(mLogFilePath)) {
            File file = new File(mLogFilePath);
            if (!file.exists()) {
                file.mkdirs();
            }

            // For example, a logDir that mkdirs cannot create, or that is read-only, is replaced
            // by the app's private "log" directory.
            if (!file.exists() || !file.isDirectory() || !file.canWrite()) {
                mLogFilePath = UtilContext.getApp().getDir("log", Context.MODE_PRIVATE).getAbsolutePath() + File.separator;
                initFileOutPutImpl();
                return;
            }

            initFileOutPutImpl();
            return;
        }

        // A null or empty logDir (TextUtils.isEmpty covers both) goes straight to the private
        // directory.
        mLogFilePath = UtilContext.getApp().getDir("log", Context.MODE_PRIVATE).getAbsolutePath() + File.separator;
        initFileOutPutImpl();
    }

    private static void initFileOutPutImpl() {
        // getProcessName can return null, and string concatenation then gives the file name
        // "null.log".
        String programStart = getProcessName(UtilContext.getApp());
        mFileOutput = new FileOutputNew(mLogFilePath, programStart + ".log");
        mFileOutput.start();
        android.util.Log.i(TAG, "programStart:" + programStart + "," + mFileOutput.toString());
    }

    public static boolean isDebug() {
        return mDebug;
    }

    /**
     * True only after a writer has been created and an app context is available.
     */
    public static boolean isInited() {
        return UtilContext.getApp() != null && mFileOutput != null;
    }

    /**
     * Empty strings are not written, even when a writer exists.
     */
    private static void output(String data) {

        if (mFileOutput != null && !TextUtils.isEmpty(data)) {
            mFileOutput.output(data);
        }
    }

    public static void setNeedDebugSaveToFile(boolean need) {
        needDebugSaveToFile = need;
    }

    /**
     * Catches Exception rather than Throwable, so an Error thrown here still propagates, unlike in
     * d and i.
     */
    public static void v(String tag, String msg) {
        if (tag == null || msg == null) {
            return;
        }
        try {
            if (mDebug) {
                Log.v(tag, msg);
            }
            output(formatLog("Verbose", tag, msg));
        } catch (Exception e) {
            e(TAG, e);
        }
    }

    public static void w(String tag, String msg) {
        if (tag == null || msg == null) {
            return;
        }
        try {
            if (mDebug) {
                android.util.Log.w(tag, msg);
            }
            output(formatLog("warning", tag, msg));
        } catch (Exception e) {
            e(TAG, e);
        }
    }

    /**
     * Builds "[level][date time.mmm][TID:t][PID:p][tag]msg" plus a newline. The milliseconds are
     * zero-padded to three digits: 7 becomes "007", 45 becomes "045", and 123 stays "123".
     */
    private static String formatLog(String level, String tag, String msg) {
        StringBuilder sb = new StringBuilder(200);
        sb.append("[");
        sb.append(level);
        sb.append("]");
        long time = System.currentTimeMillis();
        long millisecond = time % 1000;
        Date date = new Date(time);
        sb.append('[');
        sb.append(getSdf().format(date));
        sb.append('.');
        if (millisecond < 10) {
            sb.append("00");
        } else if (millisecond < 100) {
            sb.append('0');
        }
        sb.append(millisecond);
        sb.append("]");
        sb.append("[");
        sb.append("TID:");
        sb.append(Thread.currentThread().getId());
        sb.append("]");
        sb.append("[");
        sb.append("PID:");
        sb.append(PID);
        sb.append("]");
        sb.append("[");
        sb.append(tag);
        sb.append("]");
        sb.append(msg);
        sb.append("\n");
        return sb.toString();
    }

    public static String getLogFilePath() {
        return mLogFilePath;
    }

    /**
     * Finds this process's entry in the ActivityManager running-process list by pid. Returns null
     * if the list cannot be obtained or no entry matches.
     */
    private static String getProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // 这里可能会报NPE
        List<ActivityManager.RunningAppProcessInfo> processList = null;
        try {
            processList = am.getRunningAppProcesses();
        } catch (NullPointerException e) {
            android.util.Log.e(TAG, "NullPointerException at am.getRunningAppProcesses();");
        }
        if (processList == null) {
            android.util.Log.e(TAG, "processList == null");
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo process : processList) {
            if (process != null && process.pid == pid && process.processName != null) {
                return process.processName;
            }
        }

        return null;
    }

    /**
     * File setup reads UtilContext.getApp(), not the context argument, so UtilContext must already
     * hold the app or no writer is created. A second call updates mDebug, PID and mLogFilePath but
     * keeps any existing writer.
     */
    public static void init(Context context, boolean debug, final String logDir) {

        mDebug = debug;

        PID = android.os.Process.myPid();

            try {
                mLogFilePath = logDir;
                initFileOutPut();
            } catch (Exception e){
                android.util.Log.e(TAG, "Exception on init: " + e.getMessage());
            }

    }

    /**
     * With an empty message, the logged text is a newline followed by the stack trace.
     */
    public static void e(String tag, Throwable e) {
        e(tag, "", e);
    }

    public static void e(String tag, int num) {
        e(tag, num + "");
    }

    /**
     * This is the base error method: its own failures are printed rather than passed back into e,
     * which avoids recursion.
     */
    public static void e(String tag, String msg) {
        if (tag == null || msg == null) {
            return;
        }
        try {
            if (mDebug) {
                android.util.Log.e(tag, msg);
            }
            output(formatLog("Error", tag, msg));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void i(String tag, String msg, Throwable e) {
        if (e == null) {
            i(tag, msg);
            return;
        }
        if (tag == null || msg == null) {
            return;
        }
        try {
            i(tag, msg + "\n" + android.util.Log.getStackTraceString(e));
        } catch (Exception ex) {
            e(TAG, ex);
        }
    }

    /**
     * msg.get() runs only when mDebug is true. In non-debug mode nothing is logged, not even to
     * the file.
     */
    public static void v(String tag, Supplier<String> msg) {
        if (mDebug) {
            MLog.v(tag, msg.get());
        }
    }

    /**
     * logcat receives msg alone. The file line gets msg followed immediately by the exception's
     * message, with no separator and no stack trace.
     */
    public static void w(String tag, String msg, Throwable e) {
        if (e == null) {
            w(tag, msg);
            return;
        }
        if (tag == null || msg == null) {
            return;
        }
        try {
            if (mDebug) {
                android.util.Log.w(tag, msg);
            }
            output(formatLog("warning", tag, msg + e.getMessage()));
        } catch (Exception ex) {
            e(TAG, ex);
        }
    }

    /**
     * The supplier is evaluated only in debug mode, then forwarded to d, which still checks
     * needDebugSaveToFile for the file write.
     */
    public static void d(String tag, Supplier<String> msg) {
        if (mDebug) {
            d(tag, msg.get());
        }
    }

    public static void v(String tag, String msg, Throwable e) {
        if (e == null) {
            v(tag, msg);
            return;
        }
        if (tag == null || msg == null) {
            return;
        }
        try {
            v(tag, msg + "\n" + android.util.Log.getStackTraceString(e));
        } catch (Exception ex) {
            e(TAG, ex);
        }
    }

    /**
     * Converts the number to its decimal text and logs it at debug level.
     */
    public static void d(String tag, int num) {
        d(tag, num + "");
    }

    public static void d(String tag, String msg, Throwable e) {
        if (e == null) {
            d(tag, msg);
            return;
        }
        if (tag == null || msg == null) {
            return;
        }
        try {
            d(tag, msg + "\n" + android.util.Log.getStackTraceString(e));
        } catch (Exception ex) {
            e(TAG, ex);
        }
    }
}
