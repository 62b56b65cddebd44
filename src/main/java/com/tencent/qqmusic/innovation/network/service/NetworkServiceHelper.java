package com.tencent.qqmusic.innovation.network.service;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

import com.tencent.qqmusic.innovation.common.logging.MLog;

/**
 * Starts, stops and binds the network service of the main process, found by its action within
 * the app's own package. Without such a service the calls do nothing and binding answers false.
 */
public class NetworkServiceHelper {

    private static final String TAG = "NetworkServiceHelper";
    public static final String ACTION = "com.tencent.qqmusic.innovation.network.NETWORK_SERVICE";

    private static Intent intent(Context context) {
        return new Intent(ACTION).setPackage(context.getPackageName());
    }

    private static boolean hasService(Context context) {
        return context.getPackageManager().resolveService(intent(context), 0) != null;
    }

    public static boolean bindService(Context context, ServiceConnection connection) {
        if (context == null || !hasService(context)) {
            MLog.i(TAG, "bindService: no network service");
            return false;
        }
        return context.bindService(intent(context), connection, Context.BIND_AUTO_CREATE);
    }

    public static void unbindService(Context context, ServiceConnection connection) {
        if (context != null) {
            context.unbindService(connection);
        }
    }

    public static void startService(Context context) {
        if (context != null && hasService(context)) {
            context.startService(intent(context));
        }
    }

    public static void stopService(Context context) {
        if (context != null && hasService(context)) {
            context.stopService(intent(context));
        }
    }
}
