/*
 * Shows a centred custom toast for MV messages, with an optional status icon and a text. One
 * static Toast instance is reused, and a shared lock keeps show and dismiss from running at the
 * same time. Each show inflates a fresh layout and sets it on the shared toast; dismiss cancels
 * whatever that toast is showing.
 */
package com.tencent.qqmusiccommon.util.ui;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.qqmusic.innovation.common.logging.MLog;

import app.res.DrawableRes;
import app.res.ResourceIds;
import app.res.LayoutIds;

public class QQToastForMv {
    private static final String TAG = "QQToastForMV";

    private static final int TOAST_SHOW_TIME = 2000;

    /**
     * These icon type values index into the icon array below; any other value hides the image.
     */
    public static final int TOAST_SUCC_ICON = 0;
    public static final int TOAST_ERROR_ICON = 1;
    public static final int TOAST_WARNING_ICON = 2;
    private static int[] icon = {
            DrawableRes.toast_download_mv_ok,
            DrawableRes.toast_download_mv_failed,
            DrawableRes.toast_download_mv_warning
    };

    /**
     * Created on the first show and reused by every later call; dismiss cancels it but does not
     * clear it.
     */
    public static Toast toast;

    private static final Object mLock = new Object();

    public static void dismiss() {
        synchronized (mLock) {
            if (toast != null) {
                toast.cancel();
            }
        }
    }

    public static void show(Context context, int iconType, String text) {
        synchronized (mLock) {
            if (context == null) {
                return;
            }
            try {
                // An Activity context is swapped for the application context, so the long-lived
                // static toast does not keep the Activity. The context passed on the first call
                // decides which context the toast holds.
                if (toast == null) {
                    if (context instanceof Activity) {
                        toast = new Toast(context.getApplicationContext());
                    } else {
                        toast = new Toast(context);
                    }
                }
                LayoutInflater inflater = LayoutInflater.from(context.getApplicationContext());
                View layout = inflater.inflate(LayoutIds.toast_layout_mv, null);
                ImageView imageView = (ImageView) layout.findViewById(ResourceIds.mv_img_toast);
                // The bounds check stops out-of-range icon types from throwing; for those types,
                // only the text is shown.
                if (iconType >= 0 && iconType < icon.length) {
                    imageView.setVisibility(View.VISIBLE);
                    imageView.setBackgroundResource(icon[iconType]);
                } else {
                    imageView.setVisibility(View.GONE);
                }
                TextView tempTV = (TextView) layout.findViewById(ResourceIds.mv_text_toast);
                toast.setGravity(Gravity.CENTER, 0, 0);
                tempTV.setText(text);
                toast.setView(layout);
                toast.setDuration(TOAST_SHOW_TIME);
                toast.show();
            } catch (Exception e) {
                // Any inflation or display error is logged, and that message is not shown.
                MLog.e(TAG, e);
                return;
            }
        }
    }
}
