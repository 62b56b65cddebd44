/*
 * Loops a loading animation by swapping the SVG source through 23 drawable frames. startLoading
 * shows the first frame and starts a repeating animator whose listener picks each frame.
 * stopLoading cancels that animator and drops it. Detaching from the window calls stopLoading.
 */
package com.tencent.qqmusictv.player.ui

import android.content.Context
import android.util.AttributeSet
import com.tencent.qqmusictv.ui.core.svg.SVGView
import android.animation.ValueAnimator
import com.tencent.qqmusiclite.R

class LoadingSVGView(context: Context, attrs: AttributeSet) : SVGView(context, attrs) {
    private var animator: ValueAnimator? = null
    private val frameListener = SvgFrameListener()

    companion object {
        private val frameIds = listOf(
            R.drawable.loading_01, R.drawable.loading_02,
            R.drawable.loading_03, R.drawable.loading_04,
            R.drawable.loading_05, R.drawable.loading_06,
            R.drawable.loading_07, R.drawable.loading_08,
            R.drawable.loading_09, R.drawable.loading_10,
            R.drawable.loading_11, R.drawable.loading_12, R.drawable.loading_13, R.drawable.loading_14,
            R.drawable.loading_15, R.drawable.loading_16, R.drawable.loading_17, R.drawable.loading_18,
            R.drawable.loading_19, R.drawable.loading_20, R.drawable.loading_21, R.drawable.loading_22,
            R.drawable.loading_23
        )
    }

    /**
     * Counts indexes 0 to 22 once per second, shaped by PlayButton's interpolator.
     */
    private fun createAnimator(): ValueAnimator = ValueAnimator.ofInt(0, frameIds.size - 1).apply {
        // -1: repeat forever
        repeatCount = -1
        duration = 1000L
        interpolator = PlayButton.interpolator
    }

    fun stopLoading() {
        animator?.cancel()
        animator?.removeAllUpdateListeners()
        animator = null
    }

    fun startLoading() {
        svgSrc = frameIds[0]
        // The shared listener is detached from any earlier animator, so only the new one changes
        // svgSrc.
        animator?.removeAllUpdateListeners()

        animator = createAnimator().apply {
            addUpdateListener(frameListener)
        }.also {
            it.start()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopLoading()
    }

    // Shows the frame that matches the current animated index
    private inner class SvgFrameListener : ValueAnimator.AnimatorUpdateListener {
        override fun onAnimationUpdate(animation: ValueAnimator) {
            animation.let {
                // The cast binds before the modulo. Because the range already stops at 22, the
                // modulo only guards against an index of 23.
                svgSrc = frameIds[it.animatedValue as Int % frameIds.size]
            }
        }
    }
}
