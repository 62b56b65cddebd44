/*
 * FragmentActivity base whose onPanelClosed catches and logs any exception from the framework call
 * instead of letting it escape.
 */
package com.tencent.qqmusiclite.activity;

import android.view.Menu;

import androidx.fragment.app.FragmentActivity;

import com.tencent.qqmusic.innovation.common.logging.MLog;

public class SafeBaseActivity extends FragmentActivity {

  @Override
  public void onPanelClosed(int featureId, Menu menu) {
    try {
      super.onPanelClosed(featureId, menu);
    } catch (Exception e) {
      MLog.e("Activity", "", e);
    }
  }
}
