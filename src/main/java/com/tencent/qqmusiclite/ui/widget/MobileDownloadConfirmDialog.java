/*
 * A three-button dialog about downloading over mobile data: continue, queue for later, or cancel.
 * Each button stores its choice in the static sConfirmChoice, calls the callback (onConfirm for
 * both continue and wait, onCancel for cancel) and then dismisses. Dismissing always drops the
 * callback, so callers must read sConfirmChoice inside onConfirm to tell continue from wait.
 */
package com.tencent.qqmusiclite.ui.widget;

import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.tencent.qqmusiclite.ui.ModelDialog;

import app.res.ResourceIds;
import app.res.LayoutIds;
import app.res.StyleRes;

public class MobileDownloadConfirmDialog extends ModelDialog {

  public static interface DownloadConfirmCallback {

    void onConfirm();
    void onCancel();
  }

  public static int CHOICE_NONE = 0;
  public static int CHOICE_ENQUEUE = 1;
  public static int CHOICE_ALL = 2;

  /**
   * Static, so every instance shares it, and it keeps the last choice after the dialog is gone.
   */
  public static int sConfirmChoice = CHOICE_NONE;

  private DownloadConfirmCallback mCallback = null;

  private TextView mTxtOk;
  private TextView mTxtWait;
  private TextView mTxtCancel;

  public MobileDownloadConfirmDialog(Context context, DownloadConfirmCallback callback) {
    super(context, StyleRes.QQMusicDialogStyle);

    // 无标题
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(LayoutIds.dialog_purchase);
    initView();
    mCallback = callback;
  }

  private void initView() {
    // This layout replaces any content set earlier and holds the three buttons that the listener
    // is bound to.
    setContentView(LayoutIds.mobile_download_confirm_dialog);
    mTxtOk = (TextView) findViewById(ResourceIds.txtOk);
    mTxtWait = (TextView) findViewById(ResourceIds.txtWait);
    mTxtCancel = (TextView) findViewById(ResourceIds.txtCancel);

    mTxtOk.setOnClickListener(mClickListener);
    mTxtWait.setOnClickListener(mClickListener);
    mTxtCancel.setOnClickListener(mClickListener);
  }

  private View.OnClickListener mClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View view) {

      int id = view.getId();
      if (id == ResourceIds.txtOk) {
        // 继续下载
        sConfirmChoice = CHOICE_ALL;
        if (mCallback != null) {
          mCallback.onConfirm();
        }
        MobileDownloadConfirmDialog.this.dismiss();

      } else if (id == ResourceIds.txtWait) {
        // 进入等待
        sConfirmChoice = CHOICE_ENQUEUE;
        if  (mCallback != null) {
          mCallback.onConfirm();
        }
        MobileDownloadConfirmDialog.this.dismiss();

      } else if (id == ResourceIds.txtCancel) {
        // 取消
        sConfirmChoice = CHOICE_NONE;
        if  (mCallback != null) {
          mCallback.onCancel();
        }
        MobileDownloadConfirmDialog.this.dismiss();
      }
    }
  };

  /**
   * Closing without a button, for example through cancel, calls neither callback method, and
   * sConfirmChoice keeps its previous value.
   */
  @Override
  public void dismiss() {

    super.dismiss();
    release();
  }

  public void release() {

    mCallback = null;
  }
}
