/*
 * Detects whether the device has a notch or display cutout, then enlarges top bars, margins and
 * paddings by how much the status bar exceeds a default title-bar top padding. isNotchScreen runs
 * brand-specific checks in turn and caches the answer in a static field, which
 * checkNotchScreenAboveAPI27 can also raise to 1 from the window insets. The status bar height,
 * the padding difference and the normal top bar height are each computed lazily and cached in
 * static fields. Every header helper derives the same extra height: status bar height minus the
 * default padding, clamped at zero. The window helpers switch to the short-edges cutout mode by
 * reflection, only on notched devices at API 27 or later.
 */
package com.tencent.qqmusiccommon.util.ui;

import android.annotation.TargetApi;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.innovation.common.util.UtilContext;
import com.tencent.qqmusic.module.common.deviceinfo.PhoneModelUtil;
import com.tencent.qqmusiccommon.appconfig.Resource;

import app.res.DimenRes;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

/**
 * 用于适配全面屏刘海
 */
public class NotchScreenAdapter {
    public static final String TAG = "NotchScreenAdapter";

    /**
     * Tri-state cache: -1 not yet checked, 0 no notch, 1 notch. isNotchScreen sets 0 or 1, while
     * checkNotchScreenAboveAPI27 only ever sets 1.
     */
    private static int isNotchScreen = -1;


    /**
     * Lazily filled caches where -1 means not computed yet; each getter recomputes only while its
     * field is still negative.
     */
    private static int paddingTopBarDiff = -1;
    private static int normalTopBarHeight = -1;
    private static int statusBarHeight = -1;

    /**
     * 此处认当paddingTop_default是我们适配三方刘海屏认可的安全距离（对应rom是老版本的，比如vivo），异形占用的真实距离==statusbar
     * <p>
     * diff ==  statusbar - paddingTop_defaut
     * <p>
     * header Height = diff + headerHeight_default
     *
     * @param headerView              顶部header
     * @param headerHeight_default    默认headHeight
     * @param paddingTop_default      默认 padding top
     */
    public static boolean addHeaderHeight(View headerView, int headerHeight_default, int paddingTop_default) {
        // Delegates with hasTv false, so only the layout height changes and the view's padding is
        // left as it is.
        return addHeaderHeightWithPaddingTopImpl(headerView, headerHeight_default, paddingTop_default, false);
    }


    /**
     * 针对与 header内部只有一个textview (headerView)
     * @param headerView 含有TextView的view
     * @param headTvHeight TextView的默认Height
     * @param paddingTopTitle textView默认的paddingTop
     */
    public static boolean addHeaderHeightWithPaddingTop(View headerView, int headTvHeight, int paddingTopTitle) {
        // Same height rule as addHeaderHeight, but the difference is also added to the view's top
        // padding, which pushes the text below the status bar.
        return addHeaderHeightWithPaddingTopImpl(headerView, headTvHeight, paddingTopTitle, true);
    }


    /**
     * Both int arguments are dimension resource ids, resolved through
     * Resource.getDimensionPixelSize. Example: a status bar of 80 px and a default padding of 60
     * px give diff 20, so a 120 px header becomes 140 px, and with hasTv the top padding also
     * grows by 20. When the status bar is not taller than the padding, nothing changes but true is
     * still returned. False means a null view, a non-positive height id, or an exception.
     */
    private static boolean addHeaderHeightWithPaddingTopImpl(View headerView, int headLayoutHeight, int paddingTopTitle, boolean hasTv) {
        if (headerView == null || headLayoutHeight <= 0) {
            return false;
        }
        try {
            ViewGroup.LayoutParams parms = headerView.getLayoutParams();
            // A non-positive padding id falls back to the shared title bar padding resource.
            if (paddingTopTitle <= 0) {
                paddingTopTitle = DimenRes.title_bar_padding_top;
            }
            int paddingDefault = Resource.getDimensionPixelSize(paddingTopTitle);
            int diff;
            if (getStatusBarHeight() > paddingDefault) {
                diff = getStatusBarHeight() - paddingDefault;
            } else {
                diff = 0;
            }
            if (diff > 0) {
                // The padding grows relative to the current padding, so calling this twice on the
                // same view adds diff twice.
                if (hasTv) {
                    //如果有 textView ，还需要修改 textView的padding
                    headerView.setPadding(headerView.getPaddingLeft(), headerView.getPaddingTop() + diff,
                        headerView.getPaddingRight(),
                        headerView.getPaddingBottom());
                }
                // The height is set from the default height rather than added to the current
                // height, so repeated calls give the same height.
                parms.height = diff + Resource.getDimensionPixelSize(headLayoutHeight);
                headerView.setLayoutParams(parms);
            }
        } catch (Exception e) {
            MLog.e(TAG, e);
            return false;
        }
        return true;
    }


    /**
     * Returns true whenever the view has margin layout params, even if the margin was left
     * unchanged. Returns false for a null view, for other kinds of params, or on an exception.
     */
    public static boolean addHeaderTopMargin(View view, int defaultMargin) {
        if (view == null) {
            return false;
        }
        try {
            if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams parms = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                int margin = defaultMargin > 0 ? defaultMargin : DimenRes.title_bar_padding_top;
                int paddingDefault = Resource.getDimensionPixelSize(margin);
                int diff;
                if (getStatusBarHeight() > paddingDefault) {
                    diff = getStatusBarHeight() - paddingDefault;
                } else {
                    diff = 0;
                }
                if (diff > 0) {
                    // Here diff plus the default margin equals getStatusBarHeight(), so the margin
                    // ends up exactly the status bar height.
                    parms.topMargin = diff + Resource.getDimensionPixelSize(margin);
                    view.setLayoutParams(parms);
                }
                return true;
            }
        } catch (Exception e) {
            MLog.e(TAG, e);
        }
        return false;
    }

    /**
     * Reads the display cutout from the root window insets by reflection and marks the cache as
     * notched if the cutout has at least one bounding rectangle. It never sets the cache to 0, so
     * an empty cutout keeps the earlier result. When the insets are null, nothing happens.
     */
    @TargetApi(Build.VERSION_CODES.O_MR1)
    public static void checkNotchScreenAboveAPI27(View decorView) {
        // Skips the reflection work once a notch is already known.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1 && isNotchScreen != 1) {
            WindowInsets windowInsets = decorView.getRootWindowInsets();
            if (windowInsets != null) {
                try {
                    Method mGet = windowInsets.getClass().getDeclaredMethod("getDisplayCutout");
                    Object displayCutout = mGet.invoke(windowInsets);
                    if (displayCutout != null) {
                        Method mBounds = Class.forName("android.view.DisplayCutout").getDeclaredMethod("getBoundingRects");
                        List<Rect> rectList = (List<Rect>) mBounds.invoke(displayCutout);
                        if (rectList != null && rectList.size() > 0) {
                            isNotchScreen = 1;
                            MLog.i(TAG, "checkNotchScreenAboveAPI27 true");
                        }
                    }
                } catch (Exception e) {
                    MLog.i(TAG, "[checkNotchScreenAboveAPI27]: ", e);
                }
            }
        }
    }

    /**
     * Applies the standard top bar height and title padding resources, including the padding
     * adjustment, only on devices detected as notched.
     */
    public static void commonFitHeader(View header) {
        if (isNotchScreen()) {
            NotchScreenAdapter.addHeaderHeightWithPaddingTop(header, DimenRes.topbar_height, DimenRes.title_bar_padding_top);
        }
    }

    /**
     * Cached height of a standard top bar: the default top bar height plus the status-bar
     * difference. For example, a status bar of 80, padding of 60 and top bar of 120 give 140. If
     * the computation throws or yields zero or less, the plain top bar height is used.
     */
    public static int getNormalTopBarHeight() {
        if (normalTopBarHeight < 0) {
            try {
                int paddingDefault = Resource.getDimensionPixelSize(DimenRes.title_bar_padding_top);
                int diff = 0;
                if (getStatusBarHeight() > paddingDefault) {
                    diff = getStatusBarHeight() - paddingDefault;
                }
                normalTopBarHeight = diff + Resource.getDimensionPixelSize(DimenRes.topbar_height);
            } catch (Exception e) {
                MLog.e(TAG, e);
            }
            if (normalTopBarHeight <= 0) {
                normalTopBarHeight = Resource.getDimensionPixelSize(DimenRes.topbar_height);
            }
        }
        return normalTopBarHeight;
    }

    /**
     * Cached amount by which the status bar exceeds the default padding, never negative. An
     * exception stores 0, so the computation is not retried.
     */
    public static int getPaddingTopDiff() {
        if (paddingTopBarDiff < 0) {
            try {
                int paddingDefault = Resource.getDimensionPixelSize(DimenRes.title_bar_padding_top);
                if (getStatusBarHeight() > paddingDefault) {
                    paddingTopBarDiff = getStatusBarHeight() - paddingDefault;
                } else {
                    paddingTopBarDiff = 0;
                }
            } catch (Exception e) {
                MLog.e(TAG, e);
                paddingTopBarDiff = 0;
            }

        }
        return paddingTopBarDiff;
    }


    /**
     * Looks up the platform status_bar_height dimen by name. When it is absent, unreadable or not
     * positive, the title bar padding dimension is used and cached instead.
     */
    public static int getStatusBarHeight() {
        if (statusBarHeight < 0) {
            try {
                // getIdentifier returns 0 when no such resource exists, hence the > 0 check.
                int resourceId = UtilContext.getApp().getResources().getIdentifier("status_bar_height", "dimen", "android");
                if (resourceId > 0) {
                    statusBarHeight = Resource.getDimensionPixelSize(resourceId);
                    MLog.i(TAG, " [getStatusBarHeight] real " + statusBarHeight);
                }
            } catch (Exception e) {
                MLog.e(TAG, e);
            }
            if (statusBarHeight <= 0) {
                statusBarHeight = Resource.getDimensionPixelSize(DimenRes.title_bar_padding_top);
                MLog.i(TAG, " [getStatusBarHeight] default " + statusBarHeight);
            }
        }
        return statusBarHeight;
    }

    /**
     * Only on Huawei devices, calls the vendor's hasNotchInScreen by reflection. Any failure to
     * load or invoke it is logged and counts as no notch.
     */
    private static boolean isHuaweiNotch() {
        if (PhoneModelUtil.isHuawei()) {
            boolean isHasNotch = false;
            try {
                ClassLoader cL = UtilContext.getApp().getClassLoader();
                Class hwNotchSizeUtil = cL.loadClass("com.huawei.android.util.HwNotchSizeUtil");
                Method ret = hwNotchSizeUtil.getMethod("hasNotchInScreen");
                isHasNotch = (Boolean) ret.invoke(hwNotchSizeUtil);
            } catch (ClassNotFoundException e) {
                MLog.e(TAG, "hasNotchInScreen ClassNotFoundException");
            } catch (NoSuchMethodException e) {
                MLog.e(TAG, "hasNotchInScreen NoSuchMethodException");
            } catch (Exception e) {
                MLog.e(TAG, "hasNotchInScreen Exception");
            }
            return isHasNotch;
        }
        return false;
    }

    /**
     * Only on Meizu devices, reads the vendor's static IS_FRINGE_DEVICE field by reflection.
     * Errors leave the result false.
     */
    private static boolean isMeizuNotch() {
        boolean isHasNotch = false;
        if (PhoneModelUtil.isMeizu()) {

            try {

                Class featureClass = Class.forName("flyme.config.FlymeFeature");
                Field field = featureClass.getDeclaredField("IS_FRINGE_DEVICE");
                isHasNotch = (boolean) field.get(null);
            } catch (Exception e) {
                MLog.e("isMeizuNotch", e.getMessage());
            }
            MLog.i("isMeizuNotch", "" + isHasNotch);
        }
        return isHasNotch;
    }

    /**
     * 判断是否是刘海屏。由于各个厂商并未对外提供统一的方法去判断，只能写一些其他的规则来判断
     */
    public static boolean isNotchScreen() {
        // Below API 19 the answer is false and is not cached.
        if (Build.VERSION.SDK_INT < 19) {
            return false;
        }
        // Once decided, the cached value is returned without rerunning the brand checks.
        if (isNotchScreen != -1) {
            return isNotchScreen == 1;
        }
        // The checks short-circuit in this order, and each returns false unless the device is of
        // its own brand. Both a positive and a negative result are cached, so a failed check
        // leaves the device marked as not notched until checkNotchScreenAboveAPI27 sets it to 1.
        if (isVivoNotch() || isOppoNotch() || isXiaomiNotch() || isHuaweiNotch() || isSamsungNotch() || isMeizuNotch()) {
            isNotchScreen = 1;
            return true;
        }
        isNotchScreen = 0;
        return false;
    }


    /**
     * On OPPO devices, a notch is reported as a package manager system feature; an exception means
     * false.
     */
    private static boolean isOppoNotch() {
        if (PhoneModelUtil.isOppo()) {
            try {
                return UtilContext.getApp().getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
            } catch (Exception e) {
                MLog.i(TAG, e.getMessage());
            }
        }
        return false;
    }


    /**
     * On Samsung devices, any non-empty platform config_mainBuiltInDisplayCutout string counts as
     * a cutout. A missing resource or an exception means false.
     */
    public static boolean isSamsungNotch() {
        if (!PhoneModelUtil.isSamsung()) {
            return false;
        }
        boolean hasDisplayCutout = false;
        try {
            Resources res = UtilContext.getApp().getResources();
            int resId = res.getIdentifier("config_mainBuiltInDisplayCutout", "string", "android");
            String cutoutSpec = resId > 0 ? res.getString(resId) : null;
            hasDisplayCutout = cutoutSpec != null && !TextUtils.isEmpty(cutoutSpec);
        } catch (Exception e) {
            MLog.w(TAG, "Can not update hasDisplayCutout. " + e.toString());
        }
        return hasDisplayCutout;
    }


    /**
     * True only for Vivo devices already detected as notched; calling it runs notch detection if
     * that has not happened yet.
     */
    public static boolean isVivoFingerLock() {
        return isNotchScreen() && PhoneModelUtil.isVivo();
    }

    /**
     * Only on Vivo devices, queries FtFeature.isFeatureSupport by reflection with a fixed int
     * argument. Any reflection failure returns false.
     */
    private static boolean isVivoNotch() {
        if (PhoneModelUtil.isVivo()) {
            try {
                Class mFeatureFTCtl = Class.forName("android.util.FtFeature");
                Method get = mFeatureFTCtl.getMethod("isFeatureSupport", int.class);
                if (get == null) {
                    return false;
                }
                return (boolean) get.invoke(null, 8);
            } catch (Exception e) {
                MLog.i(TAG, "[isVivoNotch] " + e);
            }
            return false;
        }
        return false;
    }


    /**
     * On Xiaomi devices, reads the ro.miui.notch system property through reflection on
     * SystemProperties.getInt with a default of 0. Only the value 1 counts as a notch.
     */
    private static boolean isXiaomiNotch() {
        boolean ret = false;
        if (PhoneModelUtil.isXiaomi()) {
            try {
                Class classType = Class.forName("android.os.SystemProperties");
                Method getMethod = classType.getMethod("getInt", new Class<?>[]{String.class, int.class});
                if (getMethod == null) {
                    return false;
                }
                Object notchProperty = getMethod.invoke(null, new Object[]{"ro.miui.notch", 0});
                return (1 == (Integer) notchProperty);
            } catch (Exception e) {
                MLog.e(TAG, e);
            }
        }
        return ret;
    }


    /**
     * Sets layoutInDisplayCutoutMode to the short-edges constant by reflection, so window content
     * can extend into the cutout area along the short edges. Nothing happens unless a notch was
     * detected and the API level is 27 or higher; reflection failures are only logged.
     */
    public static void setCutoutDisplayModeShortEdges(Window window) {
        if (!isNotchScreen() || Build.VERSION.SDK_INT < 27) {
            return;
        }
        try {
            WindowManager.LayoutParams lp = window.getAttributes();
            Field layoutInDisplayCutoutMode = lp.getClass().getDeclaredField("layoutInDisplayCutoutMode");
            Field shortEdges = lp.getClass().getDeclaredField("LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES");
            // The constant is a static field, so reading it with lp as the receiver returns the
            // same value.
            layoutInDisplayCutoutMode.setInt(lp, shortEdges.getInt(lp));
            // Changes to the attributes take effect only after they are passed back through
            // setAttributes.
            window.setAttributes(lp);
        } catch (Exception e) {
            MLog.i(TAG, "layoutInDisplayCutoutMode failed");
        }
    }


    /**
     * Makes the same change to caller-owned params, modifying them in place and returning the same
     * object; the caller must still apply them to a window.
     */
    public static WindowManager.LayoutParams setCutoutDisplayModeShortEdges(WindowManager.LayoutParams layoutParams) {
        if (!isNotchScreen() || Build.VERSION.SDK_INT < 27) {
            return layoutParams;
        }
        try {
            Field layoutInDisplayCutoutMode = layoutParams.getClass().getDeclaredField("layoutInDisplayCutoutMode");
            Field shortEdges = layoutParams.getClass().getDeclaredField("LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES");
            layoutInDisplayCutoutMode.setInt(layoutParams, shortEdges.getInt(layoutParams));
        } catch (Exception e) {
            MLog.i(TAG, "layoutInDisplayCutoutMode failed");
        }
        return layoutParams;
    }


    /**
     * 为了适配刘海屏，需要设置一个左padding或右padding
     *
     * @param v     设置padding的view
     * @param gravity 当前屏幕方向
     */
    public static void setPaddingBasedOnOrientation(View v, int gravity) {
        // Replaces all four paddings, so existing padding is lost. The status bar height goes on
        // the left for landscape, on the right for reverse landscape, and at the top for any other
        // orientation value.
        if (!NotchScreenAdapter.isNotchScreen()) {
            return;
        }

        int orientationSize = 0;
        if (NotchScreenAdapter.isNotchScreen()) {
            orientationSize = NotchScreenAdapter.getStatusBarHeight();
        }
        if (v != null && NotchScreenAdapter.isNotchScreen()) {
            if (gravity == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                v.setPadding(orientationSize, 0, 0, 0);
            } else if (gravity == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
                v.setPadding(0, 0, orientationSize, 0);
            } else {
                // 默认竖屏
                v.setPadding(0, orientationSize, 0, 0);
            }
            v.requestLayout();
        }
    }

}
