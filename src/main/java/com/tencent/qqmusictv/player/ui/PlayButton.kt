/*
 * Draws a play control whose SVG shows play, pause or an animated loading spinner, chosen by
 * state. Writing state always runs applyState. For play and pause it stops the frame animator and
 * sets a fixed icon; for loading it builds a fresh ValueAnimator that steps through the shared
 * frame list. Attaching to a window reapplies the state and detaching stops the animator, so the
 * spinner runs only while the view is attached.
 */
package com.tencent.qqmusictv.player.ui

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.animation.LinearInterpolator
import app.media.task.DrawableIds2
import android.animation.ValueAnimator
import com.tencent.qqmusictv.ui.core.svg.SVGView

/**
 * Only a two-argument constructor with non-null attributes is declared.
 */
class PlayButton(context:Context,attrs: AttributeSet):SVGView(context,attrs) {
    init {
        isClickable = true
        autoZoom = true
    }
    var animator: ValueAnimator ?= null
    private val animatorListener : ValueAnimator.AnimatorUpdateListener = object : ValueAnimator.AnimatorUpdateListener {
        override fun onAnimationUpdate(animation: ValueAnimator ?) {
            if (animation != null) {
                // Maps the animator value to a frame; the modulo keeps the index inside the list.
                val index = animation.animatedValue as Int
                svgSrc = loadingFrames[index % loadingFrames.size]
            }
        }
    }

    // 0: idle, 1: paused, 2: loading
    var state = 0
        set(value) {
            // Every write reapplies the state, so writing 2 again restarts the spinner at the
            // first frame.
            field = value
            applyState()
        }

    companion object{
        val interpolator = LinearInterpolator()
        val loadingFrames = listOf(
                DrawableIds2.loading_01,
                DrawableIds2.loading_02,
                DrawableIds2.loading_03,
                DrawableIds2.loading_04,
                DrawableIds2.loading_05,
                DrawableIds2.loading_06,
                DrawableIds2.loading_07,
                DrawableIds2.loading_08,
                DrawableIds2.loading_09,
                DrawableIds2.loading_10,
                DrawableIds2.loading_11,
                DrawableIds2.loading_12,
                DrawableIds2.loading_13,
                DrawableIds2.loading_14,
                DrawableIds2.loading_15,
                DrawableIds2.loading_16,
                DrawableIds2.loading_17,
                DrawableIds2.loading_18,
                DrawableIds2.loading_19,
                DrawableIds2.loading_20,
                DrawableIds2.loading_21,
                DrawableIds2.loading_22,
                DrawableIds2.loading_23,
        )
        val playSrc = DrawableIds2.play
        val pauseSrc = DrawableIds2.pause
    }

    fun createAnimator(): ValueAnimator {
        // Counts from 0 to 22 over one second with linear timing. IntEvaluator truncates, so
        // halfway through the value is 11 and loading_12 is shown.
        return ValueAnimator.ofInt(0, loadingFrames.size - 1).apply {
            // repeat forever
            repeatCount = -1
            duration = 1000
            interpolator = PlayButton.interpolator
        }
    }

    fun startLoading() {
        svgSrc = loadingFrames[0]
        animator?.cancel()
        animator = createAnimator().apply {
            addUpdateListener(animatorListener)
        }
        animator?.start()
    }

    fun stopLoading() {
        animator?.end()
        animator?.cancel()
        animator = null
    }

    fun applyState(){
        // Values other than 0, 1 and 2 change nothing and keep the current icon and animator.
        when (state) {
            0 -> {
                // stopLoading runs before the icon is set, so a last animation update cannot
                // overwrite the fixed icon.
                stopLoading()
                svgSrc = playSrc
            }
            1 -> {
                stopLoading()
                svgSrc = pauseSrc
            }
            2 -> {
                startLoading()
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        Log.i("PlayerAnimView", "start animation")
        // Restarts the spinner that a previous detach stopped, when state is still 2.
        applyState()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        Log.i("PlayerAnimView", "stop animation")
        stopLoading()
    }






}
