/*
 * On every broadcast it receives, reports to an optional listener whether Wi-Fi is currently
 * connected.
 */
package com.tencent.qqmusiclite.video;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.innovation.common.util.NetworkUtils;

import app.player.callbacks.OnFlagUpdateListener;

public class WifiReceiver extends BroadcastReceiver {

  public OnFlagUpdateListener listener;

  public void setListener(final OnFlagUpdateListener listener) {
    this.listener = listener;
  }

  @Override
  public void onReceive(final Context context, final Intent intent) {
    // The intent's contents are never read and the state comes from NetworkUtils, so the listener
    // is called even when nothing has changed since the last broadcast.
    if (NetworkUtils.isWifiConnected(true)) {//连接上了WIFI
      MLog.d("WifiReceiver", "Have Wifi Connection");
      if(listener!=null){
        listener.onFlagUpdated(true);
      }
    } else {
      MLog.d("WifiReceiver", "Don't have Wifi Connection");
      if(listener!=null){
        listener.onFlagUpdated(false);
      }
    }
  }
}
