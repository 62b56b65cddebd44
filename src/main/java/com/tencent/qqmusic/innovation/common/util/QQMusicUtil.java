package com.tencent.qqmusic.innovation.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Small helpers for song attributes, file names, sizes and the debug flag.
 */
public class QQMusicUtil {

    private static final String UNKNOWN = "<unknown>";

    /**
     * Size in bytes as megabytes with the given number of decimals, e.g. 3670016 and 1 give "3.5M".
     */
    public static String getStringByM(long size, int decimals) {
        BigDecimal m = new BigDecimal(size).divide(new BigDecimal(1024 * 1024), decimals, RoundingMode.HALF_UP);
        return m.toPlainString() + "M";
    }

    /**
     * A singer or album name is legal when it holds text and is not the media store's "<unknown>".
     */
    public static boolean legalSongAttribute(String value) {
        return !TextUtils.isEmpty(value) && !TextUtils.isEmpty(value.trim()) && !UNKNOWN.equalsIgnoreCase(value.trim());
    }

    /**
     * Replaces the characters a file name may not hold (\ / : * ? " < > |) with '_'.
     */
    public static String adjustNameToLegalFileName(String name) {
        if (name == null) {
            return null;
        }
        return name.replaceAll("[\\\\/:*?\"<>|]", "_");
    }

    public static boolean isDebuggable(Context context) {
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static void overridePendingTransition(Activity activity, int enterAnim, int exitAnim) {
        if (activity != null) {
            activity.overridePendingTransition(enterAnim, exitAnim);
        }
    }
}
