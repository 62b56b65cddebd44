/*
 * Each test parses a path with PathParser2 and measures the built Path to check how the current
 * point carries between commands.
 */
package svg.render

import android.graphics.PathMeasure
import android.graphics.RectF
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class PathParser2Test {

    @Test
    fun absoluteQuadraticCurveMovesTheCursorForLaterRelativeCommands() {
        val bounds = RectF()
        // Q ends at 30,40, so l5,5 reaches 35,45. Starting from the control point 10,20 instead
        // would leave the right edge at 30.
        PathParser2("M0,0 Q10,20 30,40 l5,5").toPath().computeBounds(bounds, true)
        assertEquals(35f, bounds.right, 0.01f)
        assertEquals(45f, bounds.bottom, 0.01f)
    }

    @Test
    fun extraMovetoPairsDrawLines() {
        val length = PathMeasure(PathParser2("M0,0 10,0 10,10").toPath(), false).length
        assertEquals(20f, length, 0.01f)
    }

    @Test
    fun smoothCubicAfterLineStartsFromTheCurrentPoint() {
        val bounds = RectF()
        // After L, S takes its first control point at the current point 20,0. Reflecting C's
        // 10,-50 instead would give 30,50 and a positive bottom.
        PathParser2("M0,0 C0,-50 10,-50 10,0 L20,0 S30,0 30,0").toPath().computeBounds(bounds, true)
        assertEquals(0f, bounds.bottom, 0.01f)
    }

    @Test
    fun arcWithTooSmallRadiiReachesItsEndPoint() {
        val bounds = RectF()
        PathParser2("M0,0 A10,10 0 0,1 100,0").toPath().computeBounds(bounds, true)
        assertEquals(100f, bounds.right, 0.5f)
    }
}
