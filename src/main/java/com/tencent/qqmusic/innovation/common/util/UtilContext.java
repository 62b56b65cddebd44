package com.tencent.qqmusic.innovation.common.util;

import android.content.Context;

/**
 * Holds the application context for code that has no context of its own. init is called once at
 * start-up (QQMusicSDK); getApp returns null before that.
 */
public class UtilContext {

    private static Context sApp;

    public static void init(Context context) {
        sApp = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Context getApp() {
        return sApp;
    }
}
