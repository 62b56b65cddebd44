/*
 * Converts between dp, sp and pixels using the scale factors held in an AdaptInfo, and reads
 * system display metrics for the reverse direction.
 */
package app.ui.theme

import com.tencent.qqmusiclite.api.GlobalContext

class DensityConverter(val adaptInfo: AdaptInfo) {
    public fun dpToPx(dpValue: Float): Float {
        // Adding 0.5 lets a later toInt() round to nearest; 1.5dp at scale 3 gives 4.5 + 0.5 =
        // 5.0, which truncates to 5.
        return dpValue * adaptInfo.scale + 0.5f
    }

    fun spToPx(spValue: Float): Float {
        return spValue * adaptInfo.scaledDensity + 0.5f
    }

    fun pxToSp(pxValue: Float): Int {
        // Divides by the system scaledDensity, then runs the result back through spToPx, so the
        // value is rescaled by adaptInfo.scaledDensity and truncated.
        return spToPx(pxValue * 1.0f / GlobalContext.getContext().resources.displayMetrics.scaledDensity).toInt()
    }

    fun pxToDp(pxValue: Int): Int {
        return dpToPx((pxValue * 1.0f) / GlobalContext.getContext().resources.displayMetrics.density).toInt()
    }
}
