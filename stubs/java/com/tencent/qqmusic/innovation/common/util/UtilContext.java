// Stand-in for the vendor common library's application-context holder.
package com.tencent.qqmusic.innovation.common.util;

import android.content.Context;

public class UtilContext {
    private static volatile Context app;

    public static void init(Context context) {
        app = context == null ? null : context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Context getApp() {
        return app;
    }
}
