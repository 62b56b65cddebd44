/*
 * Holds a parsed SVG's size, bounds, title and top-level elements; width and height start at -1.
 */
package svg.render

import android.graphics.RectF

class SvgDocument {
    var width = -1f
    var height = -1f
    var bounds = RectF()
    val children = mutableListOf<SvgElement>()
    var title = ""
}
