/*
 * Converts between dp and pixels using the display density, which is read once from the app
 * context and cached in a static field. Fixed dp sizes are precomputed as pixel constants when the
 * class loads.
 */
package app.ui.theme;

import com.tencent.qqmusic.innovation.common.util.UtilContext;

public class DensityUtil {
    public static float density = 0.0f;

    /**
     * These constants call getDensity during class initialization, so the density lookup happens
     * on first use of DensityUtil.
     */
    public static final int dp2 = dpToPx(2.0f);
    public static final int dp5 = dpToPx(5.0f);
    public static final int dp9 = dpToPx(9.0f);
    public static final int dp10 = dpToPx(10.0f);
    public static final int dp15 = dpToPx(15.0f);
    public static final int dp21 = dpToPx(21.0f);
    public static final int dp34 = dpToPx(34.0f);
    public static final int dp92 = dpToPx(92.0f);
    public static final int dp150 = dpToPx(150.0f);

    public static int dpToPx(float dp) {
        return dpToPxInt(dp);
    }

    public static int dpToPxInt(float dp) {
        return (int) toPixelFloat(dp);
    }

    public static float toPixelFloat(float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: 10 dp at density 2.75 gives
        // 27.5 + 0.5 = 28.
        return (dp * getDensity()) + 0.5f;
    }

    public static float getDensity() {
        // Zero marks the density as not yet read; any nonzero value is reused without reading the
        // display metrics again.
        if (density == 0.0f) {
            density = UtilContext.getApp().getResources().getDisplayMetrics().density;
        }
        return density;
    }

    public static int pxToDp(float px) {
        return (int) ((px / getDensity()) + 0.5f);
    }
}
