/*
 * Caches screen metrics in static fields. One method computes width, height, density and diagonal
 * inches together, with width always the shorter side. The getters for those four recompute only
 * when the configuration orientation differs from the last one seen. The toast offset and
 * list-cache count come from the same pass but do not trigger it. programStart must store a
 * Context before those getters run. Real height and navigation bar height come from the
 * application context and are cached; isNavigationBarExist can overwrite the bar height.
 */
package com.tencent.qqmusiccommon.appconfig;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.innovation.common.util.UtilContext;

/**
 * QQ音乐UI相关的配置，配置ListView的Cache数量等
 */
public final class QQMusicUIConfig {
    private static final String TAG = "QQMusicUIConfig";

    /**
     * For example, a real height of 1920 gives a limit of 384 pixels for an accepted bar height.
     */
    private static final float THRESHOLD_NAV_HEIGHT = 0.2f;//判断Navigation Height的阈值，屏幕height的20%
    private static Context mContext = null;

    /**
     * Configuration.orientation is 1 for portrait and 2 for landscape, so this initial 0 makes the
     * first getter call compute the metrics. An undefined orientation, which is also 0, never
     * triggers that computation.
     */
    private static int ORIENTATION = 0;

    private static int width = 0;
    private static int height = 0;
    private static float density = 1.0f;
    /**
     * Integer.MIN_VALUE marks a value not yet computed; the getters then return 160 and 20
     * instead.
     */
    private static int toastYOffset = Integer.MIN_VALUE;
    private static int max_list_image_cache = Integer.MIN_VALUE;
    private static double inches = 0.0d;
    private static int mNavigationHeight = -1;
    private static int mRealHeight = -1;
    private static WindowManager mSystemWM;

    /**
     * 获取设备密度
     */
    public static float getDensity() {
        // All four getters share ORIENTATION, so the first one called after a rotation recomputes
        // everything, and the rest see no change.
        if (checkOrientaionChange()) {
            setWidthAndHeightAndDensityAndInches();
        }
        return density;
    }

    /**
     * 获取竖屏时设定的高
     */
    public static int getHeight() {
        if (checkOrientaionChange()) {
            setWidthAndHeightAndDensityAndInches();
        }
        return height;
    }

    /**
     * 获得屏幕尺寸
     */
    public static double getInches() {
        if (checkOrientaionChange()) {
            setWidthAndHeightAndDensityAndInches();
        }
        return inches;
    }

    /**
     * 获得ListView的Cache数量
     */
    public static int getMaxListImageCache() {
        // Does not check orientation, so it returns 20 until another getter has triggered a
        // computation.
        return max_list_image_cache == Integer.MIN_VALUE ? 20 : max_list_image_cache;
    }

    /**
     * 获取底部虚拟按键的高度,如果没有，返回-1
     */
    public static int getNavigationBarHeight() {
        // Also returns a value cached by isNavigationBarExist. Stays -1 when the platform has no
        // such dimension resource.
        if (mNavigationHeight != -1) {
            return mNavigationHeight;
        }
        Resources resources = UtilContext.getApp().getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0) {
            mNavigationHeight = resources.getDimensionPixelSize(resourceId);
            MLog.i(TAG, "[Screen Size]: navigationBar height: " + mNavigationHeight);
        }
        return mNavigationHeight;
    }

    /**
     * 获取真实屏幕高度
     */
    public static int getRealHeight() {
        if (mRealHeight <= 0) {
            mRealHeight = calcRealHeight();
        }
        return mRealHeight;
    }

    /**
     * 获得提示时候 Toast所需要的y轴偏移
     */
    public static int getToastYOffset() {
        return toastYOffset == Integer.MIN_VALUE ? 160 : toastYOffset;
    }

    /**
     * 获取竖屏时设定的宽
     */
    public static int getWidth() {
        if (checkOrientaionChange()) {
            setWidthAndHeightAndDensityAndInches();
        }
        return width;
    }

    /**
     * 底部是否有虚拟按键组件
     */
    public static boolean isNavigationBarExist(Activity activity) {
        if (activity == null || activity.getWindow() == null) {
            MLog.w(TAG, "[isNavigationBarExist] false activity null");
            return false;
        }
        View view = activity.getWindow().getDecorView();
        if (view instanceof ViewGroup) {
            ViewGroup vGroup = (ViewGroup) view;
            MLog.i(TAG, "[isNavigationBarExist] decorate view child view count: " + vGroup.getChildCount() + " \n"
                    + QQMusicUEConfig.callStack());
            // Only direct children of the decor view are scanned; the first one whose id name is
            // navigationBarBackground decides the answer.
            for (int i = 0; i < vGroup.getChildCount(); ++i) {
                View childView = vGroup.getChildAt(i);
                if (childView != null) {
                    if (childView.getId() != View.NO_ID) {
                        String idName = activity.getResources().getResourceEntryName(childView.getId());
                        if ("navigationBarBackground".equals(idName)) {
                            boolean result = false;
                            // The answer depends only on visibility; the height check below just
                            // refreshes the cached bar height.
                            if (childView.getVisibility() == View.VISIBLE) {
                                result = true;
                            }
                            // A height of 0, or one of at least 20% of the real height, is
                            // rejected. With a real height of 2340 the limit is 468, so 126 is
                            // kept. If the real height is -1, the limit is negative and nothing is
                            // kept.
                            int viewHeight = childView.getHeight();
                            // 有些时候navigation的高度只可以从View的Height中获取
                            if (viewHeight > 0 && viewHeight < getRealHeight() * THRESHOLD_NAV_HEIGHT) {
                                mNavigationHeight = childView.getHeight();
                                MLog.i(TAG, "[isNavigationBarExist] update nav height " + mNavigationHeight);
                            } else {
                                MLog.w(TAG, "[isNavigationBarExist] update nav height by view height fail: " + viewHeight);
                            }
                            MLog.i(TAG, "[isNavigationBarExist] " + (result == true));
                            return result;
                        }
                    }
                }
            }
        }
        // 未找到导航栏背景View
        MLog.i(TAG, "[isNavigationBarExist] false");
        return false;
    }

    /**
     * 根据当前设备Orientation 判断是否改变
     */
    private static boolean checkOrientaionChange() {
        // mContext is read without a null check, so this needs programStart to have run.
        int orientation = mContext.getResources().getConfiguration().orientation;
        if (orientation == ORIENTATION) {
            return false;
        } else {
            // The orientation is recorded before recomputing. If
            // setWidthAndHeightAndDensityAndInches then returns early, the next call does not
            // retry.
            ORIENTATION = orientation;
            return true;
        }
    }

    /**
     * 计算当前屏幕真实高度
     */
    private static int calcRealHeight() {
        int height = -1;
        // From API 17, getRealMetrics gives the full display height without subtracting system
        // decorations. Older versions call getRawHeight by reflection and return -1 if that fails.
        if (Build.VERSION.SDK_INT >= 17) {
            DisplayMetrics dm = new DisplayMetrics();
            Display display = getSystemDefaultDisplay();
            display.getRealMetrics(dm);
            height = dm.heightPixels;
            MLog.i(TAG, "[calcRealHeight] real height: " + height);
        } else{
            try {
                Display display = getSystemDefaultDisplay();
                height = (Integer) display.getClass().getMethod("getRawHeight").invoke(display);
                MLog.i(TAG, "[calcRealHeight] real height: " + height);
            } catch (Exception e) {
                MLog.i(TAG, "[calcRealHeight] error: ", e);
            }
        }
        return height;
    }

    private static Display getSystemDefaultDisplay() {
        if (mSystemWM == null) {
            // Uses the application context from UtilContext rather than mContext, so getRealHeight
            // works before programStart.
            mSystemWM = (WindowManager) UtilContext.getApp().getSystemService(Context.WINDOW_SERVICE);
        }
        return mSystemWM.getDefaultDisplay();
    }

    /**
     * 按竖屏方向计算屏幕宽高、密度和尺寸
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static void setWidthAndHeightAndDensityAndInches() {
        WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null || windowManager.getDefaultDisplay() == null) {
            return;
        }

        int fWidth, fHeight;
        if (android.os.Build.VERSION.SDK_INT < 13) {
            fWidth = windowManager.getDefaultDisplay().getWidth();
            fHeight = windowManager.getDefaultDisplay().getHeight();
        } else {
            Point point = new Point();
            windowManager.getDefaultDisplay().getSize(point);
            fWidth = point.x;
            fHeight = point.y;
        }
        Point p = new Point();
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        float fScaledDensity = metrics.density;
        // Portrait order: for example, a 1920x1080 landscape size stores width 1080 and height
        // 1920.
        if (fWidth < fHeight) {
            width = fWidth;
            height = fHeight;
        } else {
            width = fHeight;
            height = fWidth;
        }
        density = fScaledDensity;
        // With height 1920 and density 3.0, this gives 9600 / 36 = 266 after truncation, and the
        // list cache 1920 / 72 = 26.
        toastYOffset = (int) ((5 * height) / (fScaledDensity * 12));
        max_list_image_cache = (int) (height / (fScaledDensity * 24));

        // 屏幕尺寸
        if (android.os.Build.VERSION.SDK_INT >= 17) {
            windowManager.getDefaultDisplay().getRealSize(p);
            inches = Math.sqrt(Math.pow(p.x / metrics.xdpi, 2) + Math.pow(p.y / metrics.ydpi, 2)); // 计算出屏幕的尺寸
        } else if (android.os.Build.VERSION.SDK_INT >= 13) {
            windowManager.getDefaultDisplay().getSize(p);
            inches = Math.sqrt(Math.pow(p.x / metrics.xdpi, 2) + Math.pow(p.y / metrics.ydpi, 2)); // 计算出屏幕的尺寸
        }
    }

    /**
     * 程序登陆首先调用，保存
     */
    public static void programStart(Context context) {
        mContext = context;
    }

}
