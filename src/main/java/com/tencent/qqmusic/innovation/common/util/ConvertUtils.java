package com.tencent.qqmusic.innovation.common.util;

import android.content.res.Resources;

/**
 * Unit conversion on the display density of the system resources.
 */
public class ConvertUtils {

    public static int dp2px(float dpValue) {
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
