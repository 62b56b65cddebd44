/*
 * Maps animation progress to an overshooting oscillation that decays and settles at 1.
 */
package app.ui.animation

import android.view.animation.Interpolator
import kotlin.math.pow
import kotlin.math.sin

class ElasticInterpolator(private val period: Float = 0.4f) : Interpolator {
    override fun getInterpolation(t: Float): Float {
        // With the default period 0.4 and t=0, the sine argument is 2π(−0.1)/0.4 = −π/2, so the
        // result is exactly 0.
        return (1 + 2.0.pow(-10.0 * t) * sin(2.0 * Math.PI * (t - this.period / 4) / this.period)).toFloat()
    }
}
