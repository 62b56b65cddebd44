// Stand-in for the X5 web engine (com.tencent.smtt), the maker's own and on no package registry:
// the engine core is absent, so it runs on the system WebView (android.webkit).
package com.tencent.smtt.sdk;

import android.content.Context;

public class CookieSyncManager {
    private static CookieSyncManager instance;

    public static synchronized CookieSyncManager createInstance(Context context) {
        if (instance == null) {
            instance = new CookieSyncManager();
        }
        return instance;
    }

    public void startSync() {
    }

    public void stopSync() {
    }

    public void sync() {
        android.webkit.CookieManager.getInstance().flush();
    }
}
