/*
 * Draws an SvgDocument onto a Canvas, fitting it into a box while keeping its aspect ratio, by
 * walking the element tree recursively. draw works out the fitted size, builds an SvgRenderer from
 * this object's public settings and shifts the canvas to the offset, then drawElement handles each
 * element by its name. Element geometry goes through computeMatrix, which gathers ancestor
 * transforms, and then through renderer.scaleMatrix. Elements with class "shadow" are drawn from
 * ShadowCache bitmaps, and shadowOnly suppresses every element that is not a shadow.
 */
package svg.render

import android.content.Context
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Path
import android.graphics.RectF
import android.text.TextUtils

class SvgRenderer2(context: Context) {

    /**
     * Kept as the application context so SvgManager lookups do not hold on to a shorter-lived
     * context.
     */
    private var appContext: Context = context.applicationContext
    var fillEnabled = false
    var alpha = 0
    /**
     * Passed to the renderer as its groupOpacity, not used for sizing.
     */
    var density = 0f
    var layerId = -1
    var shadowEnabled = false
    var shadowOnly = false


    fun draw(svg: SvgDocument, canvas: Canvas, offsetX: Int, offsetY: Int, width: Int, height:Int) {
        log("[${svg.title}] draw start >> ")
        // A box wider than the document's ratio is limited by height. Example: a 400x200 box and a
        // 100x100 document give 2 > 1, so the drawing is 200x200; a 200x400 box instead takes the
        // else branch, again giving 200x200.
        if ((width.toFloat() / height) > (svg.width.toFloat() / svg.height.toFloat())) {
            val renderer = SvgRenderer(
                svg, canvas, offsetX, offsetY,
                (svg.width * height / svg.height).toInt(), height, fillEnabled, layerId, alpha, shadowEnabled)
            renderer.groupOpacity = density
            // Each branch saves once, matched by the single restore after the if, so the offset
            // translation does not leak to later canvas users.
            canvas.save()
            canvas.translate(offsetX.toFloat(), offsetY.toFloat())
            svg.children.forEach { drawElement(it, renderer, "  ") }
        } else {
            val renderer = SvgRenderer(
                svg, canvas, offsetX, offsetY,
                width, (svg.height * width / svg.width).toInt(), fillEnabled, layerId, alpha, shadowEnabled)
            renderer.groupOpacity = density
            canvas.save()
            canvas.translate(offsetX.toFloat(), offsetY.toFloat())
            svg.children.forEach { drawElement(it, renderer, "  ") }
        }
        canvas.restore()
        log("[${svg.title}] draw end <<")
    }

    fun drawElement(child: SvgElement, renderer: SvgRenderer, indent: String = "") {
        log("${indent}drawElement: ${child.name} start")
        // Paired with restoreState at the end of this method; there is no early return, so every
        // branch reaches it.
        renderer.saveState(child)

        when (child.name) {
            "g" -> {
                val g = child as GroupElement
                g.children.forEach { drawElement(it, renderer, "$indent  ")  }
            }

            "path" -> {
                // The shadow and normal branches are separate, so one path is drawn either as a
                // shadow or as geometry, never both.
                if (child.className == "shadow") {
                    if (shadowEnabled) {
                        val e = child as PathElement
                        var p = SvgManager.getInstance(appContext).getPath(e.pathData)
                        p?.fillType = Path.FillType.EVEN_ODD
                        if (p != null) {
                            var m = computeMatrix(e)
                            if (m != null) {
                                // The element's own transforms apply first, then the document
                                // scale; computeMatrix returns a new matrix, so changing it here
                                // does not affect the element.
                                m.postConcat(renderer.scaleMatrix)
                            } else {
                                m = renderer.scaleMatrix
                            }

                            val shadow = ShadowCache.getPathShadow(
                                renderer.width,
                                renderer.height,
                                e.pathData,
                                m
                            )
                            if (shadow != null) {
                                // The shadow is 100 pixels larger than the renderer area in each
                                // direction, so this centres it at -50. Example: width 200 and
                                // shadow width 300 give x = -50, which undoes the 50-pixel shift
                                // inside the bitmap.
                                val x = (renderer.width - shadow.width) / 2f
                                val y = (renderer.height - shadow.height) / 2f
                                log("$indent  shadow " + m + " " + x + ", " + y)
                                renderer.canvas.drawBitmap(shadow, x, y, null)
                            }
                        }
                    }
                } else if (!shadowOnly) {
                    val e = child as PathElement
                    var p = SvgManager.getInstance(appContext).getPath(e.pathData)
                    p?.fillType = Path.FillType.EVEN_ODD
                    if (p != null) {
                        var m = computeMatrix(e)
                        if (m != null) {
                            m.postConcat(renderer.scaleMatrix)
                            p.transform(m)
                        } else {
                            p.transform(renderer.scaleMatrix)
                        }
                        renderer.canvas.drawPath(
                            p,
                            if (e.className == "background") renderer.fillPaint else renderer.strokePaint
                        )
                    }
                }
            }

            "circle" -> {
                if (child.className == "shadow") {
                    // Circle shadows depend on renderer.clipEnabled, while path and rect shadows
                    // depend on shadowEnabled.
                    if (renderer.clipEnabled) {
                        val e = child as CircleElement
                        val point = floatArrayOf(e.cx, e.cy)
                        var m = computeMatrix(e)
                        if (m != null) {
                            m.postConcat(renderer.scaleMatrix)
                            m.mapPoints(point)
                        } else {
                            renderer.scaleMatrix.mapPoints(point)
                        }
                        // Without a transform the radius follows scaleX only, so a vertical-only
                        // stretch leaves circles unchanged.
                        val radius = m?.mapRadius(e.radius) ?: (e.radius * renderer.scaleX)
                        // The radius is cut to an Int before it becomes the cache key, so radii of
                        // 20.1 and 20.9 share the 20-pixel bitmap.
                        val bmp = ShadowCache.getCircleShadow(radius.toInt())
                        if (bmp != null) {
                            // The bitmap is twice (radius + 50) wide, so subtracting half of it
                            // centres it on the mapped point. Example: radius 20 at (100, 100)
                            // gives a 140-pixel bitmap at left 30.
                            val left = point[0] - bmp.width / 2
                            val top = point[1] - bmp.height / 2
                            log("${indent}drawCircleShadow: " + left + ", " + top + ", " + bmp.width + "x" + bmp.height)
                            renderer.canvas.drawBitmap(bmp, left.toFloat(), top.toFloat(), null)
                        }
                    }
                } else if (!shadowOnly) {
                    val e = child as CircleElement
                    val point = floatArrayOf(e.cx, e.cy)
                    var m = computeMatrix(e)
                    if (m != null) {
                        m.postConcat(renderer.scaleMatrix)
                        m.mapPoints(point)
                    } else {
                        renderer.scaleMatrix.mapPoints(point)
                    }
                    val radius = m?.mapRadius(e.radius) ?: (e.radius * renderer.scaleX)
                    log("${indent}drawCircle: " + point[0] + ", " + point[1] + ", " + radius)
                    renderer.canvas.drawCircle(
                        point[0],
                        point[1],
                        radius,
                        if (e.className == "background") renderer.fillPaint else renderer.strokePaint
                    )
                }
            }

            "rect" -> {
                if (child.className == "shadow") {
                    if (shadowEnabled) {
                        val e = child as RectPrimitive
                        var m = computeMatrix(e)
                        val r = renderer.elementBounds(e)
                        if (m != null) {
                            m.postConcat(renderer.scaleMatrix)
                            m.mapRect(r)
                        } else {
                            renderer.scaleMatrix.mapRect(r)
                        }
                        // e.right and e.bottom serve as the corner radii here; if either is
                        // positive, the rounded nine-patch shadow is used.
                        val rx = e.right
                        val ry = e.bottom
                        if (rx > 0f || ry > 0f) {
                            val round_x = rx * renderer.scaleX
                            val round_y = ry * renderer.scaleY
                            val x_direction =if (round_x < 0) -1 else if(round_x == 0.toFloat()) 0 else 1
                            val y_direction =if (round_y < 0) -1 else if(round_y == 0.toFloat()) 0 else 1
                            val patch = ShadowCache.getRoundRectPatch()
                            if (patch != null) {
                                val radius = 50f
                                // The patch extends the shadow by the blur radius on every side.
                                var patchRect = RectF(
                                    r.left - radius,
                                    r.top - radius,
                                    r.left - radius + (r.right-r.left) + radius * 2,
                                    r.top - radius + (r.bottom-r.top) + radius * 2
                                )
                                // Example: r (10, 10, 110, 60) gives patchRect (-40, -40, 160,
                                // 110), and the nine-patch stretches only its centre, so the
                                // corners keep their blurred size.
                                patch.draw(renderer.canvas, patchRect)
                            }
                        } else {
                            // A square-cornered shadow is drawn as a plain rectangle with the
                            // stroke paint, not from a cached bitmap.
                            renderer.canvas.drawRect(r, renderer.strokePaint)
                        }
                    }
                } else if (!shadowOnly) {
                    val e = child as RectPrimitive
                    var m = computeMatrix(e)
                    val r = renderer.elementBounds(e)
                    if (m != null) {
                        m.postConcat(renderer.scaleMatrix)
                        m.mapRect(r)
                    } else {
                        renderer.scaleMatrix.mapRect(r)
                    }
                    val rx = e.right
                    val ry = e.bottom
                    if (rx > 0f || ry > 0f) {
                        var round_x = rx * renderer.scaleX
                        var round_y = ry * renderer.scaleY
                        // A non-positive radius copies the other one. Example: right 8 and bottom
                        // 0 at scale 2 give 16 and 0, then 16 for both.
                        if (round_x <= 0f) round_x = round_y
                        if (round_y <= 0f) round_y = round_x
                        renderer.canvas.drawRoundRect(
                            r,
                            round_x,
                            round_y,
                            if (e.className == "background") renderer.fillPaint else renderer.strokePaint
                        )
                    } else {
                        // Square-cornered rectangles always use the stroke paint, even with class
                        // "background".
                        renderer.canvas.drawRect(r, renderer.strokePaint)
                    }
                }
            }

            "text" -> {
                if (!shadowOnly) {
                    val e = child as TextElement
                    // A text element either draws its own string or, if it has spans, only its
                    // spans; its own text is skipped then.
                    if (e.spans.isEmpty()) {
                        val point = floatArrayOf(e.x, e.y)
                        var m = computeMatrix(e)
                        if (m != null) {
                            m.postConcat(renderer.scaleMatrix)
                            m.mapPoints(point)
                        }else {
                            renderer.scaleMatrix.mapPoints(point)
                        }
                        if (e.fontSize != -1f) {
                            // A font size of -1 means unset and keeps the paint's current size;
                            // otherwise the size is scaled by scaleX only.
                            renderer.strokePaint.textSize = e.fontSize * renderer.scaleX
                        }
                        if (!TextUtils.isEmpty(e.text)) {
                            renderer.canvas.drawText(e.text, point[0], point[1], renderer.strokePaint)
                        }
                    } else {
                        // Spans recurse with an empty indent, so they go through the same save and
                        // restore steps as other elements.
                        e.spans.forEach { drawElement(it, renderer) }
                    }
                }
            }

            "tspan" -> {
                if (!shadowOnly) {
                    val e = child as TextSpan
                    if (e.text.isNotEmpty()) {
                        val point = floatArrayOf(e.x, e.y)
                        var m = computeMatrix(e)
                        if (m != null) {
                            m.postConcat(renderer.scaleMatrix)
                            m.mapPoints(point)
                        }else {
                            renderer.scaleMatrix.mapPoints(point)
                        }
                        // The size is written into the shared stroke paint, so the text drawing
                        // after it uses this size.
                        if (e.fontSize != -1f) renderer.strokePaint.textSize = e.fontSize * renderer.scaleX
                        if (!TextUtils.isEmpty(e.text)) {
                            renderer.canvas.drawText(e.text, point[0], point[1], renderer.strokePaint)
                        }
                    }
                }
            }

            else -> {

            }
        }

        log("${indent}drawElement: ${child.name} end")
        renderer.restoreState()
    }

    // Combines the transforms of the element and all its ancestors.
    fun computeMatrix(e: SvgElement?): Matrix? {
        // Walks from the element up to the root, appending each transform, so the element's own
        // transform applies first. Example: child translate (10, 0) under a parent scale of 2 maps
        // (1, 0) to (11, 0) and then to (22, 0). Returns null when no transform is found, and
        // callers then use scaleMatrix directly.
        var m: Matrix? = null
        var p: SvgElement? = e
        while (p != null) {
            val t = p.transform
            if (t != null) {
                if (m == null)  m = Matrix()
                m.postConcat(t)
            }
            p = p.parent
        }
        return m
    }

    /**
     * Callers still build their message strings before log is called.
     */
    companion object {
        // Logging is disabled.
        fun log(s: String) {
        }
    }

}
