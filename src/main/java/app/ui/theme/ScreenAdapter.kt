/*
 * Rescales an inflated view tree to the current screen width. Every view in the tree gets
 * converted text size, margins and fixed width and height, using a converter built from a
 * 360-pixel baseline. A tag on the root marks it as done.
 */
package app.ui.theme

import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.MarginLayoutParams
import android.widget.TextView
import app.res.ResourceIds
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiclite.api.GlobalContext

object ScreenAdapter {
    fun adaptToScreen(view: View) {
        // A second pass would convert values that were already converted, so a tagged root returns
        // early.
        if ("true" == view.getTag(ResourceIds.key_already_adapt)) {
            MLog.d("ScreenAdapterUtil", "view = $view already adapt, ignore!!!")
            return
        }
        view.setTag(ResourceIds.key_already_adapt, "true")

        val metrics = GlobalContext.context.getResources().getDisplayMetrics()
        val info = buildScaleConfig(metrics)
        val applier = DensityConverter(info)

        var list = ArrayList<View>()
        collectViews(view, list)
        for (tmp in list) {
            val layoutParams = tmp.getLayoutParams()
            if (tmp is TextView) {
                val textSize = tmp.getTextSize()
                // Text size is read and written in pixels, so setTextSize adds no unit conversion
                // of its own.
                tmp.setTextSize(TypedValue.COMPLEX_UNIT_PX, applier.pxToSp(textSize).toFloat())
            }
            if (layoutParams == null) continue
            if (layoutParams is MarginLayoutParams) {
                val marginParams = layoutParams as MarginLayoutParams
                marginParams.leftMargin = applier.pxToDp(marginParams.leftMargin)
                marginParams.topMargin = applier.pxToDp(marginParams.topMargin)
                marginParams.rightMargin = applier.pxToDp(marginParams.rightMargin)
                marginParams.bottomMargin = applier.pxToDp(marginParams.bottomMargin)
            }
            // Only positive sizes are converted, so MATCH_PARENT and WRAP_CONTENT, which are
            // negative, stay as they are.
            if (layoutParams.width > 0) {
                layoutParams.width = applier.pxToDp(layoutParams.width)
            }
            if (layoutParams.height > 0) {
                layoutParams.height = applier.pxToDp(layoutParams.height)
            }
            tmp.setLayoutParams(layoutParams)
        }
    }

    /**
     * Pre-order walk: each group is added before its children, so the list holds the root and
     * every descendant.
     */
    fun collectViews(v: View, list: MutableList<View>) {
        if (v is ViewGroup) {
            list.add(v)
            var count = v.getChildCount()
            if (count > 0) {
                for (idx in 0..<count) {
                    val child = v.getChildAt(idx)
                    collectViews(child, list)
                }
            }
        } else {
            list.add(v)
        }
    }

    // Scales against a design baseline 360 pixels wide
    fun buildScaleConfig(metrics: DisplayMetrics): AdaptInfo {
        val info = AdaptInfo()
        // Example: widthPixels 1080 gives scale 3.0 and density 480. With scaledDensity 3.3 and
        // density 3.0, the font ratio is 1.1, so scaledDensity becomes 3.3.
        info.scale = (1.0f * metrics.widthPixels) / 360
        info.density = (info.scale * 160).toInt()
        info.scaledDensity = (1.0f * metrics.scaledDensity / metrics.density * (1.0f * metrics.widthPixels / 360))
        return info
    }
}
