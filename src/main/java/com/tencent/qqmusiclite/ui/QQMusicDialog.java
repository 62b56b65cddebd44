/*
 * A centred, titleless themed dialog that tracks which of its instances are on screen. Each
 * instance takes an ID from a static counter the first time show() runs and adds it to a shared
 * static list. dismiss() removes that ID, and dialogIsShown queries the list. The back key follows
 * the class's own cancelable flag and listener, and a 2G-state observer set on the dialog is told
 * of a cancel when the dialog is dismissed.
 */
package com.tencent.qqmusiclite.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Window;

import com.tencent.qqmusic.innovation.common.logging.MLog;

import app.res.ConfirmDialogListener;
import app.res.DimenRes;
import app.res.StyleRes;

import java.util.Vector;

public class QQMusicDialog extends ModelDialog {

    private static final String TAG = "QQMusicDialog";
    public static final int TYPE_INFO = 1;
    public static final int TYPE_ALERT = 2;
    public static final int TYPE_ERROR = 3;
    /**
     * This counter is shared by all instances of this class; IDs start at 0, only increase and are
     * never handed out again.
     */
    private static int DIALOG_SHOW_ID = 0;

    public int mAlertWidth;
    public int mAlertHeight;
    // 用于显示的高
    public int mY;
    private CancelListener mCancelListener;
    private boolean mCancelable = true;
    private ConfirmDialogListener mCheck2GStateObserver = null;

    // 首次显示时分配的对话框ID
    private int myDialogID = -1;
    // 所有显示的对话框
    private static Vector<Integer> curDisplayDialog = new Vector<Integer>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getAttributes().gravity = Gravity.CENTER;
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        // This centres the dialog, e.g. a display 1920 px high with mAlertHeight 600 gives y =
        // 660. Size 0,0 then makes both dimensions wrap the content.
        int showY = (display.getHeight() - mAlertHeight) / 2;
        int showX = (display.getWidth() - mAlertWidth) / 2;
        MLog.e(TAG, "set show region:center!");
        this.setShowRegion(showX, showY, 0, 0);
    }

    /**
     * @Description 判断此dialog是否已经显示
     */
    public static boolean dialogIsShown(int dialogId) {
        // An unshown dialog's ID of -1 is never found, because only assigned IDs are ever added.
        if (curDisplayDialog.contains(dialogId)) {
            return true;
        }
        return false;
    }

    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (IllegalArgumentException e) {
            MLog.e(TAG, e);
        } catch (Exception e) {
            MLog.e(TAG, e);
        }
        // The observer runs after the window is gone and is then cleared, so a second dismiss does
        // not report the cancel again.
        if (mCheck2GStateObserver != null) {
            mCheck2GStateObserver.onCancelClick();
            mCheck2GStateObserver = null;
        }
        // 移出现在显示的dialog
        if (curDisplayDialog.contains(this.myDialogID)) {
            curDisplayDialog.removeElement(myDialogID);
        }
    }

    /**
     * @Description 获取对话框的ID
     */
    public int getDialogID() {
        return this.myDialogID;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: {
                // Only the first down event reacts; repeats from a held key fall through to super.
                if (event.getRepeatCount() == 0) {
                    if (mCancelable) {
                        if (mCancelListener != null) {
                            mCancelListener.onCancel();
                        }
                        this.cancel();
                    }
                    // The back key is consumed even when the dialog is not cancelable, so the
                    // platform cannot cancel it either.
                    return true;
                }
                break;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    public interface CancelListener {
        public void onCancel();
    }

    public QQMusicDialog(Context context) {
        super(context);
    }

    public QQMusicDialog(Activity activity, int layoutResID) {
        super(activity, StyleRes.QQMusicDialogStyle);
        // Dimensions come back in pixels and are truncated to int. The height is the sum of the
        // maximum content, title bar and bottom bar heights.
        mY = (int) activity.getResources().getDimension(DimenRes.topbar_height);
        mAlertWidth = (int) activity.getResources().getDimension(DimenRes.pop_dialog_width);
        mAlertHeight = (int) (activity.getResources().getDimension(DimenRes.alert_content_height_max)
                + activity.getResources().getDimension(DimenRes.pop_titlebar_height)
                + activity.getResources().getDimension(DimenRes.pop_bottombar_height));
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(layoutResID);
        this.setOwnerActivity(activity);
    }

    /**
     * 是否可取消
     */
    @Override
    public void setCancelable(boolean cancelable) {
        // This does not call super, so the platform's own cancelable flag is left unchanged; only
        // the back-key handling in onKeyDown honours this value.
        mCancelable = cancelable;
    }

    public void setCancelListener(CancelListener l) {
        mCancelListener = l;
    }

    @Override
    public void show() {
        super.show();
        // The ID is assigned once, so showing again after a dismiss reuses the same ID.
        if (myDialogID == -1) {
            myDialogID = DIALOG_SHOW_ID++;
        }
        // The contains check keeps repeated show() calls from adding duplicates, so a single
        // removeElement in dismiss is enough.
        if (!curDisplayDialog.contains(myDialogID)) {
            curDisplayDialog.addElement(myDialogID);
        }
    }

    //参加2G/3G/4G确认框的回调
    public void setCheck2GStateObserver(ConfirmDialogListener observer) {
        mCheck2GStateObserver = observer;
    }


}
