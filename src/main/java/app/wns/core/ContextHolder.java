package app.wns.core;

import android.content.Context;

/**
 * The application context of the WNS helpers (TeaCryptor reads the device id through it).
 */
public final class ContextHolder {

    private static Context context;

    private ContextHolder() {
    }

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context c) {
        context = c == null ? null : c.getApplicationContext();
    }
}
