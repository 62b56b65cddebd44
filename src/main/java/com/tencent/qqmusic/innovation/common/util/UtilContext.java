package com.tencent.qqmusic.innovation.common.util;

import android.content.Context;

/**
 * Holds the application context for code that has no other way to reach it. Set once at start-up
 * (QQMusicSDK); getApp answers null before that.
 */
public class UtilContext {

    private static Context sApp;

    public static void init(Context context) {
        sApp = context;
    }

    public static Context getApp() {
        return sApp;
    }
}
