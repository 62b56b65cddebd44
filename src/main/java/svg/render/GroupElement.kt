package svg.render

/**
 * This is an SVG group node that keeps its child elements in insertion order.
 */
class GroupElement : SvgElement("g") {
    val children = mutableListOf<SvgElement>()
}
