package com.tencent.qqmusic.innovation.common.util;

import android.content.res.Resources;

/**
 * Screen sizes from the display metrics of the system resources, like ConvertUtils.
 */
public class ScreenUtils {

    /** The current screen width in pixels (it follows the orientation). */
    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}
