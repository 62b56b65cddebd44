package com.tencent.qqmusic.innovation.common.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

/**
 * Receiver for connectivity broadcasts. The caller registers it for CONNECTIVITY_ACTION; each
 * such broadcast calls the listener, which then reads the new state itself.
 */
public class NetworkBroadcastReceiver extends BroadcastReceiver {

    /**
     * Told that connectivity changed, without saying how.
     */
    public interface NetworkChangeListener {
        void onNetworkChange();
    }

    private volatile NetworkChangeListener listener;

    /**
     * Replaces any earlier listener; null stops the calls.
     */
    public void setNetworkChangeListener(NetworkChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            return;
        }
        NetworkChangeListener current = listener;
        if (current != null) {
            current.onNetworkChange();
        }
    }
}
