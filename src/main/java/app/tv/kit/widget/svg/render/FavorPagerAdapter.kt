package app.tv.kit.widget.svg.render

import android.animation.ValueAnimator
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import java.lang.ref.WeakReference
import java.util.WeakHashMap

/**
 * Focus zoom for views on a TV screen: a focused or selected view grows a little, animated.
 */
class FavorPagerAdapter {

    /**
     * zoomIndex picks the scale of [SCALES] (index 5 grows a view by 10%); useDimmer is kept
     * for callers but no dimmer is drawn here.
     */
    class Zoom(private val zoomIndex: Int, private val useDimmer: Boolean) {

        private val scale: Float
            get() = SCALES.getOrElse(zoomIndex) { 1f }

        /** Sets the view up for zooming, at rest (not zoomed). */
        fun applyTo(view: View) {
            bind(view).update(false, true)
        }

        /** Selects the view while it has focus and zooms it in or out. */
        fun onFocusChanged(view: View, focused: Boolean) {
            view.isSelected = focused
            bind(view).update(focused, false)
        }

        /** The one animator of this view (made on first use). */
        fun bind(view: View): Animator =
            animators.getOrPut(view) { Animator(view) }.also { it.scale = scale }
    }

    class Animator(view: View) {
        private val viewRef = WeakReference(view)
        var scale = 1f
        private var fraction = 0f
        private var running: ValueAnimator? = null

        /** Zooms in when select is true, out otherwise; immediate skips the animation. */
        fun update(select: Boolean, immediate: Boolean) {
            val target = if (select) 1f else 0f
            running?.cancel()
            running = null
            if (immediate) {
                apply(target)
                return
            }
            running = ValueAnimator.ofFloat(fraction, target).apply {
                duration = DURATION_MS
                interpolator = AccelerateDecelerateInterpolator()
                addUpdateListener { apply(it.animatedValue as Float) }
                start()
            }
        }

        private fun apply(value: Float) {
            fraction = value
            val currentScale = 1f + (scale - 1f) * value
            val view = viewRef.get() ?: return
            view.scaleX = currentScale
            view.scaleY = currentScale
        }
    }

    companion object {
        private const val DURATION_MS = 150L
        private val SCALES = floatArrayOf(1f, 1.1f, 1.14f, 1.18f, 1.04f, 1.1f)
        private val animators = WeakHashMap<View, Animator>()
    }
}
