package com.tencent.qqmusic.innovation.common.util;

import android.content.Context;

/**
 * The application context of the network and WNS code; init is called by the network engine
 * when it starts.
 */
public class Global {

    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Context getContext() {
        return sContext;
    }
}
