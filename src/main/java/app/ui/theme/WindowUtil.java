/*
 * Reports multi-window mode and returns false for a null activity or on API levels below 24.
 */
package app.ui.theme;

import android.app.Activity;
import android.os.Build;

public class WindowUtil {
    public static boolean isInMultiWindow(Activity activity) {
        return activity != null && isAndroidNOrLater() && activity.isInMultiWindowMode();
    }

    public static boolean isAndroidNOrLater() {
        return Build.VERSION.SDK_INT >= 24;
    }
}
