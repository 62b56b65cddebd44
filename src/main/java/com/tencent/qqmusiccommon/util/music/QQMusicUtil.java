package com.tencent.qqmusiccommon.util.music;

import com.tencent.qqmusiccommon.util.Util;

import java.util.Locale;

/**
 * Display helpers for sizes and durations in song and video lists.
 */
public class QQMusicUtil {

    private QQMusicUtil() {
    }

    /**
     * A byte count in its best unit with the given number of decimals, as Util.formatSize gives it.
     */
    public static String formatSize(long size, int decimals) {
        return Util.formatSize(size, decimals);
    }

    /**
     * A duration in seconds as "mm:ss", or "h:mm:ss" from one hour on. Negative values count as 0,
     * so 245 gives "04:05" and 3725 gives "1:02:05".
     */
    public static String translateTime(long seconds) {
        if (seconds < 0) {
            seconds = 0;
        }
        long hours = seconds / 3600;
        long minutes = (seconds % 3600) / 60;
        long secs = seconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, secs);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, secs);
    }
}
