/*
 * Holds one span's position, string, size and spacing; a -1 font size means unset.
 */
package svg.render

class TextSpan : SvgElement("tspan") {
    var x = 0f
    var y = 0f
    var text = ""
    var fontSize = -1f
    var spacing = -1f
}
