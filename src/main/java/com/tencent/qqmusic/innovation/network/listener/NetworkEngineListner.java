package com.tencent.qqmusic.innovation.network.listener;

import android.content.SharedPreferences;

/**
 * What the network engine asks of the app.
 */
public interface NetworkEngineListner {
    CGIStatisics getCGIStatiscs(int cid);

    SharedPreferences getSharedPreferences(String name, int mode);

    boolean reportToBeacon();

    boolean checkSessionReady();

    void onWnsIdCallback(long wnsId);
}
