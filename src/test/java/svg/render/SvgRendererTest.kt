/*
 * Drives SvgRenderer's style stack directly on a 10×10 bitmap canvas. It saves a red-filled group,
 * then a blue-filled child, and restores twice. fillStyle must then be back at its starting white,
 * so neither nested style leaks into elements drawn after the group.
 */
package svg.render

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import com.tencent.qqmusictv.ui.core.svg.FillType
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SvgRendererTest {

    @Test
    fun styledGroupWithChildLeavesNoStyleForLaterSiblings() {
        val svg = SvgDocument().apply { width = 10f; height = 10f }
        val renderer = SvgRenderer(svg, Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)), 0, 0, 10, 10, false, 0, 0, false)
        val group = GroupElement().apply { style = Fill(FillType.Color, Color.RED) }
        val child = PathElement().apply { style = Fill(FillType.Color, Color.BLUE) }
        renderer.saveState(group)
        renderer.saveState(child)
        renderer.restoreState()
        renderer.restoreState()
        assertEquals(Color.WHITE, renderer.fillStyle.color)
    }
}
