/*
 * Turns headset plug broadcasts into a boolean for an optional listener: a 'state' extra of 0
 * reports false and 1 reports true.
 */
package com.tencent.qqmusiclite.video;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.qqmusic.innovation.common.logging.MLog;

import app.player.callbacks.OnFlagListener;

public class HeadsetPlugReceiver extends BroadcastReceiver {

  public OnFlagListener listener;

  public void setListener(final OnFlagListener listener) {
    this.listener = listener;
  }

  @Override
  public void onReceive(final Context context, final Intent intent) {
    // Intents without a 'state' extra, and states other than 0 or 1, are ignored: nothing is
    // logged and the listener is not called.
    if (intent.hasExtra("state")) {
      if (intent.getIntExtra("state", 0) == 0) {
        MLog.d("HeadsetPlugReceiver","HeadsetPlugReceiver headset not connected");
        if(listener!=null){
          listener.onFlagChanged(false);
        }
      } else if (intent.getIntExtra("state", 0) == 1) {
        MLog.d("HeadsetPlugReceiver","HeadsetPlugReceiver headset connected");
        if(listener!=null){
          listener.onFlagChanged(true);
        }
      }


    }
  }

}
