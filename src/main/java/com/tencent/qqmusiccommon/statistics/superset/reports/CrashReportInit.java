/*
 * Sets up native and Java crash reporting and puts a process-wide uncaught-exception handler in
 * front of whatever handler was the default once the reporting SDK and CrashSetup had been
 * initialised. init registers device, channel and product-version data along with the static
 * crashHandleListener. That listener logs each crash and, in gray builds, records it in
 * preferences and starts a log upload. The installed handler drops a few known shutdown-time
 * errors and frees image memory on OutOfMemoryError. For other crashes it finishes every tracked
 * Activity before forwarding. The shared openCrashHandler flag, set by init and cleared by remove,
 * decides whether crashes reach the previous default handler.
 */
package com.tencent.qqmusiccommon.statistics.superset.reports;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.util.Log;

import com.tencent.config.ChannelConfig;
import com.tencent.config.QQMusicConfig;
import com.tencent.feedback.eup.CrashReport;
import com.tencent.qqmusic.SoFileHash;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.innovation.common.util.ActivityUtils;
import com.tencent.qqmusic.innovation.common.util.TimeUtils;
import com.tencent.qqmusic.innovation.common.util.UtilContext;
import com.tencent.qqmusiccommon.appconfig.MusicPreferences;
import com.tencent.qqmusiccommon.upload.MainUtil4File;
import com.tencent.qqmusiccommon.util.Util4Phone;

import com.bumptech.glide.Glide;
import com.app.crash.handler.CrashHandleListener;
import com.app.crash.handler.FavorTabType;
import com.app.crash.setup.CrashSetup;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeoutException;

/**
 * 腾讯bugly 部分的初始化
 */
public class CrashReportInit {
    private static final String TAG = "CrashReportInitializer";
    private static final String ERROR_ANDROID_ID = "9774d56d682e549c";

    /**
     * Gates only the forwarding to the earlier default handler. After remove() the handler
     * installed by init stays in place but no longer passes crashes on. It is a boxed Boolean that
     * starts false, so it is never null when unboxed in the checks.
     */
    private static Boolean openCrashHandler = false;

    /**
     * A second call would capture the lambda from the first call as the default handler and wrap
     * it, because that lambda is then the current default.
     */
    public static void init(Context context) {
        openCrashHandler = true;
        //设置bugly的debug模式  ----
        CrashReport.setLogAble(false, false);
        CrashReport.setSOFile(context, SoFileHash.files);
        String nativeCrashPath = context.getDir("eup", Context.MODE_PRIVATE).getAbsolutePath();
        MLog.i(TAG, "native path -> " + nativeCrashPath);
        // 设置deviceId
        CrashReport.setDeviceId(context, Util4Phone.getUUID(context));
        // config
        FavorTabType config = new FavorTabType();
        config.setEnableNativeCrash(true);
        config.setMaxLogCount(10);

        CrashReport.putUserData(context, "CHANNEL_ID", ChannelConfig.getChannelId());
        CrashReport.initCrashReport(context, crashHandleListener, null, true, config);

        CrashReport.initNativeCrashReport(context, nativeCrashPath, true);

        // 设置版本
        CrashReport.setProductVersion(context, "1.3.6");

        CrashSetup.init(context);

        // This is whichever handler is the default at this point, which may be one installed by
        // the SDK or CrashSetup calls above. It may be null, and every forwarding path checks for
        // that.
        final Thread.UncaughtExceptionHandler mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        MLog.i(TAG, "run mDefaultHandler = " + mDefaultHandler);
        //捕获异常
        Thread.setDefaultUncaughtExceptionHandler((thread, ex) -> {
            String error = ex.getMessage();
            //daemo为true时当前线程是daemon线程
            if (thread.isDaemon() && error != null && error.contains("finalize") && error.contains("timed out") && ex instanceof TimeoutException) {
                MLog.e(TAG, "uncaughtException isDaemon thread,pid = " + android.os.Process.myPid());
                return;
            }
            // For an OutOfMemoryError this handler first tries to free image memory and flushes
            // the log, then forwards it under the same conditions as other crashes.
            if (ex instanceof OutOfMemoryError) {
                MLog.e(TAG, "clearMemoryCache");
                try {
                    // 内存不足时释放图片内存缓存
                    if (Build.VERSION.SDK_INT > 22) {
                        // Glide's clearMemory has to run on the main thread, so the cache is
                        // cleared only when the crash happens on the main looper. On other threads
                        // only the callbacks are unregistered.
                        if (Looper.myLooper() == Looper.getMainLooper()) {
                            Glide
                                    .get(UtilContext.getApp())
                                    .clearMemory();
                        }
                        // Any Throwable from this block, including another OutOfMemoryError, is
                        // caught, so the original error is still forwarded below.
                        UtilContext.getApp().unregisterComponentCallbacks(Glide.get(UtilContext.getApp()));
                        MLog.e(TAG, "clearMemoryCache done");
                    }
                } catch (Throwable e) {
                    MLog.e(TAG, e);
                } finally {
                    MLog.flushLog();
                }
                if (openCrashHandler && mDefaultHandler != null) {
                    mDefaultHandler.uncaughtException(thread, ex);
                }
                return;
            }
            // 忽略运行时关闭期间启动线程抛出的异常
            //java.lang.InternalError: Thread starting during runtime shutdown
            if (ex instanceof InternalError && error != null && error.contains("shutdown")) {
                MLog.e(TAG, "InternalError:Thread starting during runtime shutdown");
                return;
            }

            try {
                MLog.e(TAG, "不好，发生了异常 uncaughtException", ex);

                // Every Activity tracked by ActivityUtils is finished before forwarding. An
                // Exception from this step or from the forwarded handler is caught and logged, and
                // the log is flushed either way.
                finishAllActivities();
                if (openCrashHandler && mDefaultHandler != null) {
                    mDefaultHandler.uncaughtException(thread, ex);
                }
            } catch (Exception e) {
                MLog.e(TAG, e);
            } finally {
                MLog.flushLog();
            }
        });

    }

    public static void remove() {
        openCrashHandler = false;
    }

    /**
     * Created when the class is initialised, before init can run, so it is never null when handed
     * to initCrashReport. Every hook logs to MLog, and the two extra-data hooks also log to
     * logcat.
     */
    private static CrashHandleListener crashHandleListener = new CrashHandleListener() {

        @Override
        public void onCrashHandleStart(boolean isNativeCrashed) {
            MLog.i(TAG, "onCrashHandleStart -> releaseCamera isNativeCrashed = " + isNativeCrashed);
        }

        @Override
        public byte[] getCrashExtraData(boolean isNativeCrash, String crashType, String errorAddress, String errorStacktrace,
                                        int native_SICODE, long happenedTime) {
            String extraMsg = "getCrashExtraData() called with: isNativeCrash = [" + isNativeCrash + "], crashType = [" + crashType
                    + "], crashAddress = [" + errorAddress + "], crashStack = ["
                    + errorStacktrace + "], native_SICODE = ["
                    + native_SICODE + "], crashTime = [" + TimeUtils.millis2String(happenedTime) + "]";
            MLog.e(TAG, extraMsg);
            Log.e(TAG, extraMsg);
            // Returns an empty array, not null, so the crash details only go to the two logs
            // above.
            return new byte[0];
        }

        @Override
        public String getCrashExtraMessage(boolean isNativeCrashed, String crashType, String errorAddress, String errorStacktrace,
                                           int native_SICODE, long happenedTime) {
            String extraMsg = "getCrashExtraMessage() called with: isNativeCrashed = [" + isNativeCrashed + "], crashType = [" + crashType
                    + "], crashAddress = [" + errorAddress + "], crashStack = ["
                    + errorStacktrace + "], native_SICODE = ["
                    + native_SICODE + "], crashTime = [" + TimeUtils.millis2String(happenedTime) + "]";
            MLog.e(TAG, extraMsg);
            Log.e(TAG, extraMsg);

            // Flushed before the gray-build branch, so the lines above are written out before any
            // log upload starts.
            MLog.flushLog();
            if (QQMusicConfig.isGrayVersion()) {
                Log.e(TAG, "upload log when grey");
                // Records the crash flag, a fixed version string and the crash type, then starts
                // an upload with an empty file list and a title that ends with crashType.
                MusicPreferences.getInstance().setIsCrash(true);
                MusicPreferences.getInstance().setKeyCrashVersion("10306");
                MusicPreferences.getInstance().setKeyCrashMessage(crashType);
                MainUtil4File.INSTANCE.uploadLog(new ArrayList<>(), null, "灰度用户崩溃日志&" + crashType);
            }

            return null;
        }

        @Override
        public boolean onCrashSaving(boolean isNativeCrash, String crashType, String errorAddress, String errorStacktrace,
                                     int native_SICODE, long happenedTime, String logFile,
                                     String appPackageName, String appVersion, String bundleID) {

            MLog.i(TAG, "onCrashSaving");
            return true;
        }

        @Override
        public boolean onCrashHandleEnd(boolean isNativeCrashed) {
            MLog.i(TAG, "onCrashHandleEnd -> isNativeCrashed = " + isNativeCrashed + " process" + android.os.Process.class.getName());
            // Returns false for every crash. The text logged after "process" is the class name of
            // android.os.Process, not a process id.
            return false;
        }
    };

    /**
     * 关掉所有Activity
     */
    private static void finishAllActivities() {
        List<Activity> activityList = ActivityUtils.getActivityList();
        // Finishes each Activity from the last list entry back to the first; an empty list does
        // nothing.
        for (int i = activityList.size() - 1; i >= 0; --i) {
            activityList.get(i).finish();
        }
    }

    /**
     * Reads /proc/cpuinfo line by line, adding a newline after each line. On any Throwable it logs
     * and returns whatever was read so far, which may be an empty string.
     */
    private static String getCPUInfo() {
        StringBuffer sb = new StringBuffer();
        try {
            BufferedReader br = new BufferedReader(new FileReader(new File("/proc/cpuinfo")));
            String temp;
            while ((temp = br.readLine()) != null) {
                sb.append(temp + "\n");
            }
            br.close();
        } catch (Throwable e) {
            MLog.e(TAG, " E : ", e);
        }
        return sb.toString();
    }
}
