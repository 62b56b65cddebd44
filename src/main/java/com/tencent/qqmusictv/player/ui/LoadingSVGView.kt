package com.tencent.qqmusictv.player.ui

import android.content.Context
import android.util.AttributeSet
import com.tencent.qqmusictv.ui.core.svg.SVGView
import h.l.a.m

class LoadingSVGView(context: Context, attrs: AttributeSet) : SVGView(context, attrs) {
    private var animator: m? = null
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
     * The bounds cover every index of frameIds, 0 to 22 for the 23 frames.
     */
    private fun createAnimator(): m = m.D(0, frameIds.size - 1).apply {
        // -1: repeat forever
        K(-1)
        G(1000L)
        J(PlayButton.sharedInterpolator)
    }

    fun stopLoading() {
        animator?.E()
        animator?.w()
        animator = null
    }

    fun startLoading() {
        // Shows the first frame at once, before any frame callback arrives.
        svgSrc = frameIds[0]
        animator?.w()

        animator = createAnimator().apply {
            p(frameListener)
        }.also {
            it.M()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Drops the animator when the view leaves the window.
        stopLoading()
    }

    // Shows the frame that matches the current animated index
    private inner class SvgFrameListener : m.g {
        override fun a(animation: m?) {
            animation?.let {
                // The modulo keeps the index inside frameIds. The cast throws if the value is not
                // an Int.
                svgSrc = frameIds[it.A() as Int % frameIds.size]
            }
        }
    }
}
