// Stand-in for the crash-report SDK (com.tencent.feedback.eup): user data is kept in memory, nothing is sent.
package com.tencent.feedback.eup;

import android.content.Context;

import com.app.crash.handler.CrashHandleListener;
import com.app.crash.handler.FavorTabType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class CrashReport {
    private static final Map<String, String> userData = new HashMap<>();

    private CrashReport() {
    }

    public static void putUserData(Context context, String key, String value) {
        userData.put(key, value);
    }

    public static void setUserId(Context context, String userId) {
        userData.put("userId", userId);
    }

    public static void setLogAble(boolean logAble, boolean showLogDetail) {
    }

    public static void setSOFile(Context context, List<String> soFiles) {
    }

    public static void setDeviceId(Context context, String deviceId) {
        userData.put("deviceId", deviceId);
    }

    public static void setProductVersion(Context context, String version) {
        userData.put("productVersion", version);
    }

    /**
     * Empty in this stub: no handler is installed and the listener is never called, unlike the
     * SDK, which captures and reports crashes.
     */
    public static void initCrashReport(Context context, CrashHandleListener listener, Object strategy,
                                       boolean isDebug, FavorTabType config) {
    }

    public static void initNativeCrashReport(Context context, String nativeCrashPath, boolean isDebug) {
    }
}
