/*
 * Blends two colours for an animator by fading the start colour out and the end colour in, then
 * drawing the end colour over the start colour. Each fade can be turned off, and the alpha of both
 * input colours is ignored.
 */
package com.tencent.qqmusic.ui.anim

import android.animation.TypeEvaluator
import android.graphics.Color
import android.view.animation.DecelerateInterpolator
import android.view.animation.Interpolator
import androidx.core.graphics.ColorUtils

class AlphaEvaluator(backFade: Boolean = true, foreFade: Boolean = true) : TypeEvaluator<Int> {
    private val backFade: Boolean = backFade
    private val foreFade: Boolean = foreFade

    var interpolator: Interpolator = DecelerateInterpolator()
        get() = field
        set(value) {
            field = value
        }

    fun withInterpolator(i: Interpolator): AlphaEvaluator = apply {
        interpolator = i
    }

    override fun evaluate(fraction: Float, startColor: Int, endColor: Int): Int {

        val startR = Color.red(startColor)
        val startG = Color.green(startColor)
        val startB = Color.blue(startColor)

        val endR = Color.red(endColor)
        val endG = Color.green(endColor)
        val endB = Color.blue(endColor)

        // Without fading, each colour is drawn fully opaque
        val backColor = if (backFade) {
            // With the default DecelerateInterpolator at fraction 0.5, the interpolated value is
            // 0.75, so topA = (255 - 191.25).toInt() = 63 and foreA below is 191.
            val topA = (0xff - 0xff * interpolator.getInterpolation(fraction)).toInt()
            Color.argb(topA, startR, startG, startB)
        } else {
            Color.argb(0xff, startR, startG, startB)
        }
        val foreColor = if (foreFade) {
            val foreA = (0xff * interpolator.getInterpolation(fraction)).toInt()
            Color.argb(foreA, endR, endG, endB)
        } else {
            Color.argb(0xff, endR, endG, endB)
        }
        // The end colour is drawn over the start colour, so with foreFade off the end colour fully
        // hides the start colour at every fraction.
        return ColorUtils.compositeColors(foreColor, backColor)
    }

}
