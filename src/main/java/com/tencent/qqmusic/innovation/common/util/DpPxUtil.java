package com.tencent.qqmusic.innovation.common.util;

import android.content.Context;
import android.content.res.Resources;

/**
 * Converts between dp and px on the display density (the given context's, or the system's).
 */
public class DpPxUtil {

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public static int px2dip(Context context, float pxValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    public static float dp2pxf(float dpValue) {
        return dpValue * Resources.getSystem().getDisplayMetrics().density;
    }
}
