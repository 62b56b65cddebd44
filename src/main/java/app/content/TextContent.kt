/*
 * Holds a piece of text with an integer style and a summary that starts empty.
 */
package app.content

class TextContent(var content: String, var style: Int) {
    var summary = ""

    companion object
}
