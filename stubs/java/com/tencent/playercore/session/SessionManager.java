// Stand-in for the player core library's session holder (com.tencent.playercore.session).
package com.tencent.playercore.session;

import android.content.Context;

public final class SessionManager {
    private static Context appContext;

    private SessionManager() {
    }

    public static void setAppContext(Context context) {
        appContext = context;
    }
}
