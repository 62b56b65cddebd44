/*
 * Overrides display density so layouts scale as they would on a 1920x1080 reference screen. The
 * first call computes the scale and caches it in static fields. Every later call writes the cached
 * density and scaledDensity into the given metrics without looking at the new size.
 */
package app.media.task;

import android.content.res.Configuration;
import android.util.DisplayMetrics;

import com.tencent.qqmusic.innovation.common.logging.MLog;

/**
 * 统一屏幕密度缩放管理类
 * 侵入式管理 屏幕缩放全局变量
 */
public final class DisplayScaler {
    public static float baseScale = 0.0f;
    public static float scaledDensity = 0.0f;

    /**
     * 应用密度缩放
     * 以 1920x1080 为基准计算，首次计算后复用结果
     * */
    public static boolean adjustDensity(DisplayMetrics metrics, Configuration config) {
        float width = metrics.widthPixels;
        float height = metrics.heightPixels;
        MLog.d("ViewCompat", "Width: " + width + " | Height: " + height + " | Density: " + metrics.density);
        // 0 means not yet computed. Later changes to font scale or screen size are not picked up,
        // because the cached values are reused.
        if (baseScale == 0.0f) {
            boolean shortSideLimits;
            float longSideScale;
            float minScale;
            // In either orientation, the longer side is compared with 1920 and the shorter with
            // 1080. 2560x1080 gives 1.333 and 1.0, so minScale is 1.0 and the short side limits
            // the scale.
            if (width > height) {
                longSideScale = (width / 1920.0f);
                minScale = Math.min(longSideScale, height / 1080.0f);
                shortSideLimits = longSideScale - minScale > 0.0001;
            }
            else {
                longSideScale = height / 1920.0f;
                minScale = Math.min(longSideScale, width / 1080.0f);
                shortSideLimits = longSideScale - minScale > 0.0001;
            }
            // The factor 2 gives the reference screen density 2.0. 1280x720 gives minScale 0.6667
            // and density 1.333.
            baseScale = 2 * minScale;
            metrics.density = baseScale;
            scaledDensity = baseScale * config.fontScale;
            metrics.scaledDensity = scaledDensity;
            // True means the screen is wider than 16:9, so the short side set the scale. Calls
            // that reuse the cached scale always return false.
            return shortSideLimits;
        }
        metrics.density = baseScale;
        metrics.scaledDensity = scaledDensity;
        return false;
    }
}
