/*
 * On Android 8.0 (API 26) only, checks whether an activity's theme is translucent, floating or
 * swipe-to-dismiss and whether it requests a fixed portrait or landscape orientation. When both
 * hold, it sets screenOrientation in the Activity's private mActivityInfo to unspecified through
 * reflection. The other methods are the predicates for these two checks.
 */
package app.image.animation;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Build;

import java.lang.reflect.Field;

public class OrientationUtil {

    //Android 8.0 需要权宜的方式:
    public static void fixOrientationIfNeeded(Activity activity) {
        // This is an exact match, so 8.1 (API 27) and every other version are left alone; a null
        // activity is ignored.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            if (activity != null) {
                if (isTranslucentTheme(activity.getTheme())) {
                    int orientation = activity.getRequestedOrientation();
                    if (isFixedOrientation(orientation)) {
                        unlockOrientation(activity);
                    }
                }
            }
        }
    }

    public static boolean isTranslucentTheme(Resources.Theme theme) {
        if (theme == null) {
            return false;
        }
        boolean isTranslucent = false;
        boolean isFloating = false;
        boolean isSwipeToDismiss = false;

        // getBoolean(0) and getBoolean(1) read attributes in this array order; unset attributes
        // default to false.
        TypedArray arr = theme.obtainStyledAttributes(new int[]{
                android.R.attr.windowIsTranslucent,
                android.R.attr.windowIsFloating
        });

        if (arr != null) {
            isTranslucent = arr.getBoolean(0, false);
            isFloating = arr.getBoolean(1, false);
            arr.recycle();
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            // windowSwipeToDismiss exists from API 20; hasValue keeps an unset attribute as false.
            TypedArray arr2 = theme.obtainStyledAttributes(new int[]{android.R.attr.windowSwipeToDismiss});
            if (arr2 != null) {
                isSwipeToDismiss = arr2.hasValue(0) && arr2.getBoolean(0, false);
                arr2.recycle();
            }
        }

        return isTranslucent
                || isFloating
                || isSwipeToDismiss;
    }

    public static boolean isFixedOrientation(int orientation) {
        // Sensor and user variants count as fixed; UNSPECIFIED, SENSOR, USER and other free
        // orientations do not.
        return isLandscapeOrientation(orientation) || isPortraitOrientation(orientation);
    }

    public static boolean isPortraitOrientation(int orientation) {
        // USER_PORTRAIT and USER_LANDSCAPE exist only from API 18, hence the version guard in both
        // checks.
        return orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                || orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT
                || orientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
                || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 && orientation == ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT);
    }

    public static boolean isLandscapeOrientation(int orientation) {
        return orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                || orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
                || orientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 && orientation == ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE);
    }

    public static void unlockOrientation(Activity activity) {
        try {
            // The ActivityInfo object is edited in place rather than through
            // setRequestedOrientation. Any reflection failure, such as a missing field, is
            // swallowed and the orientation stays as it was.
            Field field = Activity.class.getDeclaredField("mActivityInfo");
            field.setAccessible(true);
            ActivityInfo o = (ActivityInfo) field.get(activity);
            o.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
            field.setAccessible(false);
        } catch (Exception ignored) {
        }
    }

}
