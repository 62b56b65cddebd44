// Stand-in for the vendor's multi-process shared-preferences bridge (com.tencent.qqmusic.sharedfileaccessor), not the real library: every process reads the platform's own preferences files, so no preferences server is bound.
package com.tencent.qqmusic.sharedfileaccessor;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.IBinder;

public class SPBridge {
    private static final SPBridge INSTANCE = new SPBridge();
    private Context context;

    public static SPBridge get() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public SharedPreferences getSharedPreferences(String name, int mode) {
        return context.getSharedPreferences(name, mode);
    }

    /** No preferences server here. */
    public IBinder getSpServerBinder() {
        return null;
    }

    public void onContainerConnected(IBinder server) {
    }

    public void onContainerDisconnected() {
    }
}
