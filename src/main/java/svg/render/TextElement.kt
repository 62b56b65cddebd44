/*
 * Holds text position, string, size, spacing and spans; a -1 font size means unset.
 */
package svg.render

class TextElement : SvgElement("text") {
    var x = 0f
    var y = 0f
    var text = ""
    var fontSize = -1f
    var spacing = -1f
    var spans = ArrayList<TextSpan>()
}
