package com.tencent.qqmusic.innovation.common.util;

import android.content.Context;

/**
 * Facts about the running app.
 */
public class AppUtils {

    private AppUtils() {
    }

    /**
     * The app's package name, or "" before UtilContext has been given the context.
     */
    public static String getAppPackageName() {
        Context context = UtilContext.getApp();
        return context == null ? "" : context.getPackageName();
    }
}
