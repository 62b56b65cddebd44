package svg.render

/**
 * This is an SVG circle node. Its center and radius stay -1 until they are set.
 */
class CircleElement : SvgElement("circle") {
    var cx: Float = -1f
    var cy: Float = -1f
    var radius: Float = -1f
}
