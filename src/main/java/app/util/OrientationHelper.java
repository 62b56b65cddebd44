/*
 * Works around fixed-orientation requests from translucent or floating activities on Android 8.0
 * (API 26 only), a combination that release rejects. fixOrientationIfNeeded checks the theme with
 * isTranslucentOrFloating and the requested orientation with isFixedOrientation. Only when every
 * check passes does resetOrientation use reflection to set the activity's private
 * mActivityInfo.screenOrientation to unspecified.
 */
package app.util;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Build;

import java.lang.reflect.Field;

public class OrientationHelper {

    public static void resetOrientation(Activity context) {
        // Any reflection failure, such as a missing or inaccessible field, is swallowed and leaves
        // the orientation unchanged.
        try {
            Field field = Activity.class.getDeclaredField("mActivityInfo");
            field.setAccessible(true);
            ((ActivityInfo) field.get(context)).screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
            field.setAccessible(false);
        } catch (Exception e) {
        }
    }

    /**
     * True only for landscape- or portrait-locked constants. Values such as unspecified, sensor,
     * user or behind return false.
     */
    public static boolean isFixedOrientation(int orientation) {
        if (isLandscapeOrientation(orientation) || isPortraitOrientation(orientation)) {
            return true;
        }
        return false;
    }

    public static boolean isLandscapeOrientation(int orientation) {
        // USER_LANDSCAPE counts only from API 18 (JELLY_BEAN_MR2), where that constant was added.
        // The same gate applies to USER_PORTRAIT below.
        return orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                || orientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                || orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
                || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2
                && orientation == ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE);
    }

    public static boolean isPortraitOrientation(int orientation) {
        return orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                || orientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
                || orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT
                || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2
                && orientation == ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT);
    }

    public static boolean isTranslucentOrFloating(Resources.Theme theme) {
        boolean result = false;
        if (theme == null) {
            return false;
        }
        // Index 0 holds windowIsTranslucent and index 1 holds windowIsFloating, following the
        // array order. Absent attributes default to false.
        TypedArray attributes = theme.obtainStyledAttributes(new int[]{android.R.attr.windowIsTranslucent, android.R.attr.windowIsFloating});
        boolean translucent = false;
        boolean floating = false;
        if (attributes != null) {
            translucent = attributes.getBoolean(0, false);
            floating = attributes.getBoolean(1, false);
            attributes.recycle();
        }
        TypedArray swipeAttributes = null;
        boolean swipeToDismiss;
        // windowSwipeToDismiss exists from API 20 (KITKAT_WATCH). Assigning swipeAttributes inside
        // the condition lets the else branch recycle an array that was obtained but has no value.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH
                && (swipeAttributes = theme.obtainStyledAttributes(new int[]{android.R.attr.windowSwipeToDismiss})) != null
                && swipeAttributes.hasValue(0)) {
            swipeToDismiss = swipeAttributes.getBoolean(0, false);
            swipeAttributes.recycle();
        } else {
            if (swipeAttributes != null) {
                swipeAttributes.recycle();
            }
            swipeToDismiss = false;
        }
        // Any one of the three flags is enough to mark the theme as not opaque and fullscreen.
        if (translucent || floating || swipeToDismiss) {
            result = true;
        }
        return result;
    }

    public static void fixOrientationIfNeeded(Activity activity) {
        // Exact equality limits the reset to API 26. The null check must come before the theme and
        // orientation reads that follow it.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O
                && activity != null
                && isTranslucentOrFloating(activity.getTheme())
                && isFixedOrientation(activity.getRequestedOrientation())) {
            resetOrientation(activity);
        }
    }
}
