/*
 * Both overloads end in showShort(CharSequence), which does nothing while UtilContext has no
 * application or the text is null, and which posts the toast to a main-looper handler when called
 * from another thread.
 */
package com.tencent.qqmusic.innovation.common.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Short toasts from any thread: shown on the main thread with the application context.
 */
public class ToastUtils {

    /**
     * Bound to the main looper when the class loads, so a post from any thread runs on the main
     * thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void showShort(int resId) {
        Context context = UtilContext.getApp();
        if (context != null) {
            showShort(context.getString(resId));
        }
    }

    public static void showShort(final CharSequence text) {
        final Context context = UtilContext.getApp();
        if (context == null || text == null) {
            return;
        }
        // On the main thread the toast is shown at once; from any other thread it is queued and
        // appears after the caller returns.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        } else {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
