package svg.render

import android.graphics.Color
import com.tencent.qqmusictv.ui.core.svg.FillType

/**
 * The defaults give a white colour fill.
 */
data class Fill(
    var type: FillType = FillType.Color,
    var color: Int = Color.WHITE,
)

/** The renderer and the parser name the fill of an element FillStyle. */
typealias FillStyle = Fill
