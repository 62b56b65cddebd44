/*
 * Works out which of the app's processes the code runs in. getCurProcessNameHashCode finds the
 * current pid among ActivityManager's running processes and keeps that process's name and its
 * String.hashCode in static fields. Each in*Process check compares that hash with one constant,
 * and getProcessName reuses the same lookup. Once a name is found, the result is cached for the
 * life of the process. Until then every call queries again, and callers get hash 0 and a null
 * name.
 */
package com.tencent.config;

import android.app.ActivityManager;
import android.content.Context;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.innovation.common.util.UtilContext;

import java.util.List;

public class ProcessUtil {


    private static final String TAG = "ProcessUtil";


    private static int sProcessNameHashCode = 0;
    /**
     * Written after sProgressName and sProcessNameHashCode, so a thread that reads it as true also
     * sees both values.
     */
    private static volatile boolean sHasGetProcessNameHashCode = false;

    private static String sProgressName;
    /**
     * Evaluated at class load through UtilContext.getApp(), so the app must be set before this
     * class is first used; these two hashes follow the package name, while the four below are
     * fixed numbers.
     */
    private final static int QQ_MAIN_PROCESS_HASHCODE = UtilContext.getApp().getPackageName().hashCode();
    private final static int QQ_PLAYER_PROCESS_HASHCODE = (UtilContext.getApp().getPackageName() + ":remote").hashCode();
    private final static int QQ_MUSIC_MEDIA_PROCESS_HASHCODE = -1635328017;
    private final static int QQ_MUSIC_WNS_PROCESS_HASHCODE = 304501919;
    private final static int QQ_MUSIC_BOOT_PROCESS_HASHCODE = 849000239;
    private final static int QQ_MUSIC_LITE_PROCESS_HASHCODE = 849292523;


    public static int getCurProcessNameHashCode(Context context) {
        if (sHasGetProcessNameHashCode) {
            return sProcessNameHashCode;
        }
        // A null context returns the current value without marking anything found, so a later call
        // can still do the lookup.
        if (context == null) return sProcessNameHashCode;
        int pid = android.os.Process.myPid();
        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processList = null;
        try {
            // A NullPointerException here is logged and handled like a null list.
            processList = am.getRunningAppProcesses();
        } catch (NullPointerException e) {
            MLog.e(TAG, "NullPointerException at am.getRunningAppProcesses();");
        }
        if (processList == null) {
            MLog.e(TAG, "processList == null");
            return sProcessNameHashCode;
        }
        for (ActivityManager.RunningAppProcessInfo appProcess : processList) {
            if (appProcess == null) {
                continue;
            }
            if (appProcess.pid == pid) {
                final String processName = appProcess.processName;
                // A matching entry with a null name is passed over and the loop goes on.
                if (processName != null) {
                    sProgressName = processName;
                    sProcessNameHashCode = processName.hashCode();
                    sHasGetProcessNameHashCode = true;
                    break;
                }
            }
        }
        MLog.e(TAG, "QQ_MAIN_PROCESS_HASHCODE = " + QQ_MAIN_PROCESS_HASHCODE + ",QQ_PLAYER_PROCESS_HASHCODE = " + QQ_PLAYER_PROCESS_HASHCODE);
        MLog.e(TAG, "found mProcessNameHashCode = " + sProcessNameHashCode);
        // When no entry matched, the flag stays false and 0 is returned, so the next call queries
        // again.
        return sProcessNameHashCode;
    }


    public static String getProcessName(Context context) {
        if (!sHasGetProcessNameHashCode) {
            getCurProcessNameHashCode(context);
        }
        return sProgressName;
    }


    /**
     * Like the other in*Process checks, this calls the lookup every time, but the query itself
     * only runs until a name has been cached.
     */
    public static boolean inBootProcess(Context context) {
        return getCurProcessNameHashCode(context) == QQ_MUSIC_BOOT_PROCESS_HASHCODE;
    }


    public static boolean inLiteProcess(Context context) {
        return getCurProcessNameHashCode(context) == QQ_MUSIC_LITE_PROCESS_HASHCODE;
    }


    public static boolean inMainProcess(Context context) {
        return getCurProcessNameHashCode(context) == QQ_MAIN_PROCESS_HASHCODE;
    }


    public static boolean inMediaButtonProcess(Context context) {
        return getCurProcessNameHashCode(context) == QQ_MUSIC_MEDIA_PROCESS_HASHCODE;
    }


    public static boolean inPlayerProcess(Context context) {
        return getCurProcessNameHashCode(context) == QQ_PLAYER_PROCESS_HASHCODE;
    }


    public static boolean inWnsProcess(Context context) {
        return getCurProcessNameHashCode(context) == QQ_MUSIC_WNS_PROCESS_HASHCODE;
    }

}
