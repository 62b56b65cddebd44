// Stand-in for the crash-report SDK (com.tencent.feedback.eup): user data is kept in memory, nothing is sent.
package com.tencent.feedback.eup;

import android.content.Context;

import java.util.HashMap;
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
}
