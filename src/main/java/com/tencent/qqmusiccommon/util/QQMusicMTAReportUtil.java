package com.tencent.qqmusiccommon.util;

import android.content.Context;

import java.util.Properties;

/**
 * Statistics reporting: a plain stand-in that sends nothing.
 */
public class QQMusicMTAReportUtil {

    public static void initMtaConfig(Context context) {
    }

    public static void setDebugEnable(boolean debug) {
    }

    public static void trackCustomKVEvent(Context context, String eventId, Properties properties) {
    }
}
