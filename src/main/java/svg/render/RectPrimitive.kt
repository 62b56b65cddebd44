/*
 * Holds the mutable edges of a "rect" element, which start at 0, while rx and ry start at -1.
 */
package svg.render

class RectPrimitive : SvgElement("rect") {

    var left = 0f
    var top = 0f
    var right = 0f
    var bottom = 0f
    var rx = -1f
    var ry = -1f
}
