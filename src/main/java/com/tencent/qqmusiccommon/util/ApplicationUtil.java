package com.tencent.qqmusiccommon.util;

import android.os.Build;

public class ApplicationUtil {

    /**
     * True when the device runs API level sdkInt or higher. Android API levels have no minor
     * number, so minor only completes the version pair and does not change the result.
     */
    public static boolean checkBuildVersion(int sdkInt, int minor) {
        return Build.VERSION.SDK_INT >= sdkInt;
    }
}
