/*
 * Builds an SvgDocument tree from an XML resource by walking the pull parser's event stream.
 * parseResource keeps one current-element pointer. Each start tag goes through parseElement to the
 * matching parse method. That method reads the tag's attributes, passes the shared styling ones to
 * applyAttribute, links the new element under the current one or under the document, and then
 * becomes the current element. Recognized end tags step back to the parent, and text events fill
 * in the current text or tspan.
 */
package svg.render

import android.content.Context
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.RectF
import android.util.Log
import com.tencent.qqmusictv.ui.core.svg.FillRule
import com.tencent.qqmusictv.ui.core.svg.FillType
import com.tencent.qqmusictv.ui.core.svg.StrokeCap
import com.tencent.qqmusictv.ui.core.svg.StrokeJoin
import org.xmlpull.v1.XmlPullParser

/**
 * When drawPaths is false, parsePath converts each path's data while parsing instead of leaving it
 * as a string only.
 */
class SvgParser(
    val context: Context, val rawResId: Int, val drawPaths: Boolean = false
) {

    companion object {
        @JvmField
        var debugEnabled = false
    }

    fun logDebug(message: String) {
        if (debugEnabled) Log.i("SVG", message)
    }

    /**
     * rawResId must name a compiled XML resource, since it is opened with getXml; the document
     * title is the resource's entry name, not its full name.
     */
    fun parseResource(): SvgDocument {
        val svgDocument = SvgDocument()
        val resourceName = context.resources.getResourceEntryName(rawResId)
        svgDocument.title = resourceName

        val parser = context.resources.getXml(rawResId)
        try {
        var eventType = parser.eventType

        var element: SvgElement? = null

        while (eventType != XmlPullParser.END_DOCUMENT) {
            when (eventType) {
                XmlPullParser.START_DOCUMENT -> logDebug("start document")

                XmlPullParser.START_TAG -> {
                    logDebug("start tag: ${parser.name}")

                    // parseElement returns null for svg and unknown tags, so the elvis keeps the
                    // enclosing element current and their children attach one level up; their end
                    // tags are not in the pop set either, so the nesting stays balanced.
                    element = parseElement(parser, svgDocument, element) ?: element
                }

                XmlPullParser.END_TAG -> {
                    logDebug("end tag: ${parser.name}")
                    // Closing an element tag moves back up one level; a top-level element has no parent, so
                    // this returns to null and following elements are added to the document.
                    if (parser.name in setOf("path", "rect", "circle", "g", "text", "tspan")) {
                        element = element?.parent
                    }
                }

                // The text is trimmed and written to whichever of the two text types is current;
                // for any other current element it is dropped.
                XmlPullParser.TEXT -> {
                    logDebug("text: ${parser.text}")
                    (element as? TextElement)?.text = parser.text.trim()
                    (element as? TextSpan)?.text = parser.text.trim()
                }

                else -> {}
            }

            // next() also throws on malformed XML; that exception, like any toFloat failure in the
            // attribute parsers, propagates to the caller after the finally block runs.
            eventType = parser.next()
        }

        } finally {
            // Closing in finally releases the resource parser even when parsing aborts with an
            // exception partway through.
            parser.close()
        }
        return svgDocument
    }

    /**
     * The returned element becomes parseResource's current element, so later tags nest under it
     * until its end tag.
     */
    fun parseElement(
        parser: XmlPullParser, svgDocument: SvgDocument, element: SvgElement?
    ): SvgElement? {
        return when (parser.name) {
            "svg" -> {
                parseRootAttributes(parser, svgDocument)
                null
            }

            "path" -> parsePath(parser, svgDocument, element)
            "rect" -> parseRect(parser, svgDocument, element)
            "circle" -> parseCircle(parser, svgDocument, element)
            "g" -> parseGroup(parser, svgDocument, element)
            "text" -> parseText(parser, svgDocument, element)
            "tspan" -> parseTspan(parser, svgDocument, element)
            else -> null
        }
    }

    /**
     * A tspan reads only x and y itself; all other attributes go through applyAttribute.
     */
    fun parseTspan(parser: XmlPullParser, svgDocument: SvgDocument, element: SvgElement?) =
        TextSpan().apply {
            text = parser.text ?: ""
            for (i in 0 until parser.attributeCount) {
                val name = parser.getAttributeName(i)
                val value = parser.getAttributeValue(i)
                when (name) {
                    "x" -> x = value.toFloat()
                    "y" -> y = value.toFloat()
                    else -> applyAttribute(this, name, value)
                }
            }

            when {
                element == null -> svgDocument.children.add(this)
                element is TextElement -> {
                    element.spans.add(this)
                    parent = element
                    // These copies run after the attribute loop, so a tspan always takes its font
                    // size and letter spacing from the enclosing text element.
                    fontSize = element.fontSize
                    spacing = element.spacing
                }
            }
        }

    fun parseText(
        parser: XmlPullParser, svgDocument: SvgDocument, element: SvgElement?
    ) = TextElement().apply {
        this.text = parser.text ?: ""
        for (i in 0 until parser.attributeCount) {
            val name = parser.getAttributeName(i)
            val value = parser.getAttributeValue(i)
            // Numbers are read with toFloat, so values must be unitless; "12px" would throw a
            // NumberFormatException.
            when (name) {
                "x" -> x = value.toFloat()
                "y" -> y = value.toFloat()
                "font-size" -> fontSize = value.toFloat()
                "letter-spacing" -> spacing = value.toFloat()
                else -> applyAttribute(this, name, value)
            }
        }

        when {
            // With no current element the new node becomes a top-level document child; under a
            // group it is added to the group and given a back-link used when its end tag is
            // reached.
            element == null -> svgDocument.children.add(this)
            element is GroupElement -> {
                element.children.add(this)
                parent = element
            }
        }
    }

    fun parseGroup(
        parser: XmlPullParser, svgDocument: SvgDocument, element: SvgElement?
    ) = GroupElement().apply {
        // A group has no geometry of its own, so every attribute goes through applyAttribute; a
        // transform set here is stored on the group element.
        for (i in 0 until parser.attributeCount) {
            applyAttribute(
                this, parser.getAttributeName(i), parser.getAttributeValue(i)
            )
        }

        when {
            element == null -> svgDocument.children.add(this)
            element is GroupElement -> {
                element.children.add(this)
                parent = element
            }
        }
    }

    fun parseCircle(
        parser: XmlPullParser, svgDocument: SvgDocument, element: SvgElement?
    ) = CircleElement().apply {
        for (i in 0 until parser.attributeCount) {
            val attr = parser.getAttributeName(i)
            val value = parser.getAttributeValue(i)
            // Circle geometry is read from cx, cy and r; everything else is shared styling.
            when (attr) {
                "cx" -> cx = value.toFloat()
                "cy" -> cy = value.toFloat()
                "r" -> radius = value.toFloat()
                else -> applyAttribute(this, attr, value)
            }
        }

        when {
            element == null -> svgDocument.children.add(this)
            element is GroupElement -> {
                element.children.add(this)
                parent = element
            }
        }
    }

    fun parseRect(
        parser: XmlPullParser, svgDocument: SvgDocument, element: SvgElement?
    ) = RectPrimitive().apply {
        for (i in 0 until parser.attributeCount) {
            val attr = parser.getAttributeName(i)
            val value = parser.getAttributeValue(i)
            when (attr) {
                "x" -> left = value.toFloat()
                "y" -> top = value.toFloat()
                "width" -> rx = value.toFloat()
                "height" -> ry = value.toFloat()
                "rx" -> right = value.toFloat()
                "ry" -> bottom = value.toFloat()
                else -> {
                    applyAttribute(this, attr, value)
                }
            }
        }

        when {
            element == null -> svgDocument.children.add(this)
            element is GroupElement -> {
                element.children.add(this)
                parent = element
            }
        }
    }

    fun parsePath(
        parser: XmlPullParser, svgDocument: SvgDocument, element: SvgElement?
    ) = PathElement().apply {
        for (i in 0 until parser.attributeCount) {
            val attr = parser.getAttributeName(i)
            val value = parser.getAttributeValue(i)

            // pathData is filled in during the loop, so the position of "d" among the attributes
            // does not matter for the conversion below.
            if (attr == "d") {
                pathData = value
            } else {
                applyAttribute(this, attr, value)
            }
        }

        if (!drawPaths) {
            // The converted path is passed to SvgManager's putPath with the raw data string as its
            // key; an element without "d" reaches this with pathData's initial value.
            val path = PathParser2(pathData).toPath()
            SvgManager.getInstance(context).putPath(pathData, path)
        }

        when {
            element == null -> svgDocument.children.add(this)
            element is GroupElement -> {
                element.children.add(this)
                parent = element
            }
        }
    }

    /**
     * Returns true when the attribute name is recognized and false otherwise; all callers here
     * ignore the result.
     */
    fun applyAttribute(element: SvgElement, attr: String, value: String): Boolean {
        when (attr) {
            "id" -> {
                element.id = value; return true
            }

            "class" -> {
                element.className = parseClassAttr(element, value)
                return true
            }

            "fill" -> {
                // "none" gives a style of type None; any other value becomes a colored fill
                // through parseColor.
                if (value != "none") {
                    element.style = FillStyle(color = parseColor(value))
                } else {
                    element.style = FillStyle(type = FillType.None)
                }
                return true
            }

            "stroke" -> {
                // The stroke color is stored in the element's dash field as a Stroke.
                element.dash = Stroke(parseColor(value))
                return true
            }

            "transform" -> {
                if (value.startsWith("translate")) {
                    // Arguments are split on spaces only; for example, "translate(10 20)" gives x
                    // = 10 and y = 20, and "translate(10)" gives y = 0.
                    val xypair = value.substring(value.indexOf('(') + 1, value.indexOf(')')).split(" ")
                    val x = xypair[0].toFloat()
                    val y = if (xypair.size == 1) 0f else xypair[1].toFloat()
                    val matrix = Matrix()
                    matrix.setTranslate(x, y)
                    element.transform = matrix
                } else if (value.startsWith("matrix")) {
                    // For example, "matrix(1 0 0 1 5 7)" becomes rows [1 0 5], [0 1 7], [0 0 1], a
                    // translation by (5, 7).
                    val values = value.substring(value.indexOf('(') + 1, value.indexOf(')')).split(" ").map {
                        it.toFloat()
                    }
                    // SVG lists the matrix column by column, Android expects rows
                    val matrix = Matrix()
                    matrix.setValues(
                        floatArrayOf(
                            values[0],
                            values[2],
                            values[4],
                            values[1],
                            values[3],
                            values[5],
                            0F,
                            0F,
                            1F
                        )
                    )
                    element.transform = matrix
                }
                // Returns true for every transform value, including forms other than translate and
                // matrix, which leave the transform unchanged.
                return true
            }

            "opacity", "fill-opacity" -> {
                // Both names write the same field, so whichever appears later in the tag wins.
                element.fillOpacity = value.toFloat()
                return true
            }

            "stroke-linecap" -> {
                element.strokeCap = StrokeCap.fromValue(value)
                return true
            }

            "stroke-linejoin" -> {
                element.strokeJoin = StrokeJoin.fromValue(value)
                return true
            }

            "stroke-width" -> {
                element.strokeWidth = value.toFloat()
                return true
            }

            "fill-rule" -> {
                element.fillRule = FillRule.fromValue(value)
                return true
            }
        }
        return false
    }

    fun parseClassAttr(element: SvgElement, value: String): String {
        var className = ""
        // For example, "icon|stretch" gives className "icon" with visible = true, "icon|other"
        // sets visible to false, and plain "icon" leaves visible as it was.
        val classAttrs = value.split('|')
        when (classAttrs.size) {
            0 -> className = ""
            1 -> className = classAttrs[0]
            else -> {
                className = classAttrs[0]
                element.visible = classAttrs[1] == "stretch"
            }
        }
        return className
    }

    fun parseColor(value: String): Int {
        // NumberFormatException from toInt is a subclass of IllegalArgumentException, so bad
        // digits fall back too; -0x1 is 0xFFFFFFFF, which is opaque white in ARGB.
        return try {
            // Shorthand "#rgb": each hex digit is doubled (x * 17)
            if (value[0] == '#' && value.length == 4) {
                // For example, "#f80" gives 15*17 = 255, 8*17 = 136 and 0*17 = 0, which is
                // argb(255, 255, 136, 0).
                Color.argb(
                    255,
                    value[1].toString().toInt(radix = 16) * 17,
                    value[2].toString().toInt(radix = 16) * 17,
                    value[3].toString().toInt(radix = 16) * 17
                )
            } else {
                // Longer forms such as "#rrggbb", "#aarrggbb" and the color names Color.parseColor
                // knows are handled by the platform.
                Color.parseColor(value)
            }
        } catch (e: IllegalArgumentException) {
            -0x1
        }
    }

    fun parseRootAttributes(parser: XmlPullParser, svgDocument: SvgDocument) {
        for (i in 0 until parser.attributeCount) {
            val attr = parser.getAttributeName(i)
            val value = parser.getAttributeValue(i)
            when (attr) {
                "viewBox" -> {
                    // The value must hold at least four numbers separated by single spaces; the
                    // first four are passed to RectF in the order given.
                    val bounds = value.split(" ").map {
                        it.trim().toFloat()
                    }
                    svgDocument.bounds = RectF(
                        bounds[0], bounds[1], bounds[2], bounds[3]
                    )
                }

                "width" -> {
                    // The root width and height must be unitless numbers, because toFloat throws
                    // on a suffix such as "px".
                    svgDocument.width = value.toFloat()
                }

                "height" -> {
                    svgDocument.height = value.toFloat()
                }
            }
        }
    }
}
