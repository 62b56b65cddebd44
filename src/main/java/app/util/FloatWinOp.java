package app.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.tencent.qqmusic.innovation.common.util.UtilContext;

/**
 * Floating-window (desktop lyric) permission of one ROM: whether the app may show its window, the
 * window type to use, and the guide that leads the user to the permission page.
 */
public abstract class FloatWinOp {

    /** Runs the guide on the main thread when it is asked for from another one. */
    protected final Handler mHandler = new Handler(Looper.getMainLooper());

    /** The guide dialog on screen, or null. */
    protected AlertDialog mDesktopLyricDialog;

    public abstract boolean isSupported();

    public abstract int getWindowType();

    public abstract void showForCurrentRom(Activity activity, DismissListener listener);

    /**
     * True when the app may draw over other apps. Before Android 6.0 the permission is granted at
     * install.
     */
    public boolean checkPermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        return Settings.canDrawOverlays(UtilContext.getApp());
    }
}
