/*
 * A base dialog that consumes the search key and forwards the volume keys to its owner activity,
 * so volume still changes while the dialog has focus. setShowRegion lets callers place and size
 * its window.
 */
package com.tencent.qqmusiclite.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.WindowManager;

public class ModelDialog extends Dialog {

    private static final String TAG = "ModelDialog";

    public ModelDialog(Context context, int theme) {
        super(context, theme);
    }

    public ModelDialog(Context context, boolean cancelable,

    DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public ModelDialog(Context context) {
        super(context);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_SEARCH) {
            // Returning true consumes the search key, so neither the dialog nor the activity
            // reacts to it.
            return true;
        }

        // Volume keys are forwarded only when an owner activity is set; without one, the default
        // dialog handling runs.
        if ((keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP)
                && getOwnerActivity() != null) {
            return getOwnerActivity().onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * @Description 设置在屏幕上的位置，宽高不大于0时自适应内容
     */
    public void setShowRegion(int x, int y, int wxx, int hxx) {
        // This edits the window's current attributes and writes them back, e.g. setShowRegion(10,
        // 20, 0, 300) gives width WRAP_CONTENT and height 300 px.
        WindowManager.LayoutParams lay = this.getWindow().getAttributes();
        lay.x = x;
        lay.y = y;
        lay.width = (wxx > 0) ? wxx : WindowManager.LayoutParams.WRAP_CONTENT;
        lay.height = (hxx > 0) ? hxx : WindowManager.LayoutParams.WRAP_CONTENT;
        this.getWindow().setAttributes(lay);
    }
}
