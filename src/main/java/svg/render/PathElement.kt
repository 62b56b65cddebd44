package svg.render

/**
 * This is an SVG path node whose raw path string starts empty.
 */
class PathElement : SvgElement("path") {
    var pathData: String = ""
}
