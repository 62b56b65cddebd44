/*
 * Base node for SVG elements, holding a parent link, an optional transform, fill and stroke
 * attributes, and id, class and visibility.
 */
package svg.render

import android.graphics.Matrix
import com.tencent.qqmusictv.ui.core.svg.FillRule
import com.tencent.qqmusictv.ui.core.svg.StrokeCap
import com.tencent.qqmusictv.ui.core.svg.StrokeJoin

open class SvgElement(val name: String) {
    
    var parent: SvgElement? = null
    var transform: Matrix? = null
    
    //fill or stroke
    var style: FillStyle? = null
    var fillRule = FillRule.Unspecified
    /**
     * -1 marks the opacity as not given, and SvgRenderer.saveState then keeps the inherited value.
     */
    var fillOpacity = -1f
    
    var dash = Stroke.DEFAULT
    /**
     * -1 marks the width as not given and is treated the same way as fillOpacity.
     */
    var strokeWidth = -1f
    var strokeJoin = StrokeJoin.Unspecified
    var strokeCap = StrokeCap.Unspecified
    
    var id = ""
    var className = ""
    var visible = false    
}
