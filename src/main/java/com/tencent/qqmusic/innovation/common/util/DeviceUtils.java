package com.tencent.qqmusic.innovation.common.util;

import android.os.Build;

/**
 * The Android version the app runs on: its release name ("14") and API level (34).
 */
public class DeviceUtils {

    public static String getSDKVersionName() {
        return Build.VERSION.RELEASE;
    }

    public static int getSDKVersionCode() {
        return Build.VERSION.SDK_INT;
    }
}
