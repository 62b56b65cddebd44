package com.tencent.qqmusic.innovation.common.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Time text helpers.
 */
public class TimeUtils {

    /** The time as "yyyy-MM-dd HH:mm:ss" in the device's time zone. */
    public static String millis2String(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(millis));
    }
}
