package svg.render

import android.graphics.Path
import android.graphics.RectF
import android.util.Log
import java.util.regex.Pattern
import kotlin.math.acos
import kotlin.math.sqrt

/**
 * Class for parsing path into Android.graphic.Path object
 */
class PathParser2(private val str: String) {

    /**
     *   M = moveto
     *   L = lineto
     *   H = horizontal lineto
     *   V = vertical lineto
     *   C = curveto
     *   S = smooth curveto
     *   Q = quadratic Bézier curve
     *   T = smooth quadratic Bézier curveto
     *   A = elliptical Arc
     *   Z = closepath
     *
     *   Note: All of the commands above can also be expressed
     *   with lower case letters. Capital letters means absolutely
     *   positioned, lower cases means relatively positioned.
     */
    data class Segment(
        val type: String,
        val values: MutableList<Float> = mutableListOf(),
        val str: String = ""
    )

    /**
     * Logging runs only when the companion flag debug is set, and that flag is shared by every
     * instance.
     */
    private fun log(mes: String) {
        if (debug) Log.i("PathParser", mes)
    }

    /**
     * Tokenizes str again on every call and returns a new Path. The cursor is kept in floats, and
     * the arc math is done in doubles.
     */
    fun toPath(maxSections: Int = Int.MAX_VALUE): Path {
        log("parse: $str >>")
        val segments = tokenize(str)

        val path = Path()

        // stores previous endpoint just before drawing
        var currentX = 0f
        var currentY = 0f
        // startX/startY hold the origin of the current subpath, which Z returns to.
        var startX = currentX
        var startY = currentY

        // last second control point, mirrored by the S and s commands
        var reflectX = 0f
        var reflectY = 0f

        log("interpret path: ($startX, $startY) ($currentX, $currentY)  >>")

        // A segment is counted before it is drawn. With maxSections = 2, the first three segments
        // are drawn and later ones are skipped, but the loop still walks the whole list.
        var sections = 0
        // A command letter with no branch below draws nothing and leaves the cursor unchanged.
        segments.forEach { segment ->
            val values = segment.values

            // user limitation parameter
            if (sections > maxSections) return@forEach else sections++

            when (segment.type) {
                "A" -> { // Absolute arc , e.g. A 40,40 0 0,0 0,80
                    //
                    // values = (radius_x radius_y rotation large_flag sweep_flag (x y)+
                    //
                    //             (large_flag, sweep_flag)
                    //    rx ry 0    0,0        0,1
                    //   A 40 40 0 0,0 50,50   A 40 40 0 0,1 50,50
                    //  (0,0)---...            (0,0)---...
                    //     \  \                   \   .
                    //      \  \                   \ .
                    //       \  \                   \.
                    //       .----(50,50)            ----(50,50)
                    //       .    /
                    //       .   /                   /
                    //  (0,80)--/--...         (0,80)--/--...
                    //
                    // coordinate translation: (using corner locus !)
                    // cx, cy, rx, ry from (x1, y1, x2, y2, r1, r2, Ф, Fa, Fs)
                    // Ф is the x-axis-rotation angle, which is not applied here
                    var i = 0
                    // Each pass reads seven values. A trailing group shorter than that throws
                    // IndexOutOfBoundsException, and so do short groups in the other multi-value
                    // commands.
                    while ( i < values.size) {
                        var rx = 1.0 * values[i++]     // rx
                        var ry = 1.0 * values[i++]     // ry
                        val angle = 1.0 * values[i++]  // x-axis rotation, not applied
                        val large_flag = values[i++].toInt()   // large_flag > 0 arc > 180 degree
                        val sweep_flag = values[i++].toInt()   // sweep_flag == 1: positive angle direction (clockwise)
                        val x0 = currentX              // current x
                        val y0 = currentY              // current y

                        val endX = 1.0 * values[i++]     // x (absolute) end pos
                        val endY = 1.0 * values[i++]     // y (absolute) end pos

                        log("\nARC str: ${segment.str}")
                        log("parse ARC:(" + currentX + ", " + currentY + "), " + rx + " x " + ry + ", " + angle + ", " + large_flag + ", " + sweep_flag + ", (" + endX + ", " + endY + ")")

                        // dx, dy are half the vector from the end point to the start point. The
                        // centre is found as an offset from the chord midpoint. From (0,0) to
                        // (50,50), dx = dy = -25.
                        val dx = 0.5*(x0-endX)
                        val dy = 0.5*(y0-endY)
                        // Radii too small to span the chord are scaled up by sqrt(lambda) until
                        // they just fit (SVG implementation notes F.6.6).
                        val lambda = dx*dx/(rx*rx) + dy*dy/(ry*ry)
                        if (lambda > 1) { rx *= sqrt(lambda); ry *= sqrt(lambda) }

                        val rx2 = rx*rx
                        val ry2 = ry*ry
                        val dx2 = dx*dx
                        val dy2 = dy*dy
                        // The two possible centres lie on opposite sides of the chord. Equal flags
                        // take the negative root, different flags the positive one.
                        val sign = if (sweep_flag == large_flag) -1 else 1
                        // Take radii 40 and the chord (0,0)-(50,50): sq = (2560000 - 1000000 -
                        // 1000000) / 2000000 = 0.28. With flags 0,0, coef ≈ -0.529, so the centre
                        // is ≈ (38.2, 11.8).
                        var sq = (rx2*ry2-rx2*dy2-ry2*dx2) / (rx2*dy2 + ry2*dx2)
                        // After the scaling above, a negative value comes only from rounding.
                        // Clamping to 0 puts the centre on the midpoint, the same as an exact fit.
                        // For A 40 40 0 0 0 from (0,0) to (0,80), sq is 0 and the centre is (0,40).
                        sq = if (sq < 0) 0.0 else sq
                        val coef = sign * sqrt(sq)

                        val cxp = coef * (rx*dy/ry)
                        val cyp = coef * (-(ry*dx)/rx)

                        val cx0 = (x0 + endX) / 2.0    // midpoint x
                        val cy0 = (y0 + endY) / 2.0    // midpoint y
                        val cx = cx0 + cxp
                        val cy = cy0 + cyp

                        log("$sq $sign ($cxp,$cyp) ($cx, $cy)")

                        // u is the start point minus the centre and v is the end point minus the
                        // centre, each divided by the radii so they lie on a unit circle.
                        val ux = (dx - cxp) / rx   // vectors from cursor to center
                        val uy = (dy - cyp) / ry   // vectors from cursor to center
                        val vx = (-dx - cxp) / rx  // vectors from target to center
                        val vy = (-dy - cyp) / ry  // vectors from target to center

                        val norm1 = ux*ux + uy*uy
                        val norm2 = vx*vx + vy*vy
                        val dot = ux*vx + uy*vy
                        // acos only yields 0..180 degrees. theta1 takes its sign from uy, and
                        // dtheta takes its sign from the cross product negative2. Both are in
                        // degrees, as Path.arcTo expects.
                        val negative2 = ux*vy - uy*vx

                        // div by sqrt(norm1) and sqrt(norm2)
                        var theta1 = Math.toDegrees((if (uy < 0) -1 else 1)*acos(ux/sqrt(norm1)))   // Java fun(x):  gives x in interval [0, pi]
                        // The sweep flag then fixes the direction by a full turn: flag 0 makes
                        // dtheta non-positive and flag 1 makes it non-negative. For example, 90
                        // with flag 0 becomes -270.
                        var dtheta = Math.toDegrees((if (negative2 < 0) -1 else 1)*acos(dot/sqrt(norm1*norm2)))   // Java fun(x):  gives x in interval [0, pi]

                        // if sweep != 1 dtheta < 0 anticlockwise
                        if (sweep_flag != 1 && dtheta > 0) {
                            dtheta -= 360.0
                        // if sweep == 1 dtheta > 0 clockwise
                        } else if (sweep_flag == 1 && dtheta < 0) {
                            dtheta += 360
                        }

                        // map to range 360°
                        theta1 %= 360
                        // Kotlin % keeps the sign of the dividend, so -450 becomes -90, not 270.
                        dtheta %= 360
                        // Rotation is not applied, so the arc comes from an axis-aligned box 2rx
                        // by 2ry around the centre.
                        val rect = RectF((cx - rx).toFloat(), (cy - ry).toFloat(), (cx + rx).toFloat(), (cy + ry).toFloat())
                        log("$rect, $theta1, $dtheta")
                        // Without forceMoveTo, arcTo joins the current point to the arc's start
                        // with a straight line if the two differ.
                        path.arcTo(rect, theta1.toFloat(), dtheta.toFloat())
                        // The next segment starts from the requested end point.
                        currentX = endX.toFloat()
                        currentY = endY.toFloat()
                    }
                }
                "a" -> { // Relative arc , e.g. a 40,40 0 0,0 0,80
                    // (large_flag, sweep_flag)
                    //     -40,-40 0 0,0 -40,40
                    //  (0,0)---...            (0,0)---...
                    //     \  \                   \   .
                    //      \  \                   \ .
                    //       \  \                   \.
                    //      .(90,40)                 ----(90,40)
                    //      .    /
                    //      .   /                   /
                    //  (90,80)--/--...        (90,80)--/--...

                    var i = 0
                    while (i < values.size) {


                        var rx = 1.0 * values[i++]     // rx
                        var ry = 1.0 * values[i++]     // ry
                        val angle = values[i++]        // x-axis rotation, not applied
                        val large_flag = values[i++].toInt()   // large_flag > 0 arc > 180 degree
                        val sweep_flag = values[i++].toInt()   // sweep_flag == 1: positive angle direction (clockwise)
                        val x0 = currentX                // current x
                        val y0 = currentY                // current y

                        val endX = 1.0 * values[i++]     // x (relative) end pos
                        val endY = 1.0 * values[i++]     // y (relative) end pos

                        log("\narc str: ${segment.str}")
                        log("parse arc:(" + currentX + ", " + currentY + "), " + rx + " x " + ry + ", " + angle * 1.0 + ", " + large_flag + ", " + sweep_flag + ", (" + endX + ", " + (endY*1.0) + ")")

                        // Start minus end is -endX here, so halving it gives the same dx as the
                        // absolute branch.
                        val dx = -endX / 2.0
                        val dy = -endY * 1.0 / 2.0
                        val lambda = dx*dx/(rx*rx) + dy*dy/(ry*ry)
                        if (lambda > 1) { rx *= sqrt(lambda); ry *= sqrt(lambda) }

                        val rx2 = rx*rx
                        val ry2 = ry*ry
                        val dx2 = dx*dx
                        val dy2 = dy*dy
                        val sign = if (sweep_flag == large_flag) -1 else 1
                        var sq = (rx2*ry2-rx2*dy2-ry2*dx2) / (rx2*dy2 + ry2*dx2)
                        sq = if (sq < 0) 0.0 else sq
                        val coef = sign * sqrt(sq)

                        val cxp = coef * (rx*dy/ry)
                        val cyp = coef * (-(ry*dx)/rx)

                        // Midpoint of x0 and x0 + endX. From here on, the computation matches the
                        // absolute branch.
                        val cx0 = (x0 + x0 + endX) / 2.0    // midpoint x
                        val cy0 = (y0 + y0 + endY) / 2.0    // midpoint y
                        val cx = cx0 + cxp
                        val cy = cy0 + cyp

                        log("sq $sign ($cxp,$cyp) ($cx, $cy)")

                        val ux = (dx - cxp) / rx   // vectors from cursor to center
                        val uy = (dy - cyp) / ry   // vectors from cursor to center
                        val vx = (-dx - cxp) / rx  // vectors from target to center
                        val vy = (-dy - cyp) / ry  // vectors from target to center

                        val norm1 = ux*ux + uy*uy
                        val norm2 = vx*vx + vy*vy
                        val dot = ux*vx + uy*vy
                        val negative2 = ux*vy - uy*vx

                        // div by sqrt(norm1) and sqrt(norm2)
                        var theta1 = Math.toDegrees((if (uy < 0) -1 else 1)*acos(ux/sqrt(norm1)))   // Java fun(x):  gives x in interval [0, pi]
                        var dtheta = Math.toDegrees((if (negative2 < 0) -1 else 1)*acos(dot/sqrt(norm1*norm2)))   // Java fun(x):  gives x in interval [0, pi]

                        // if sweep != 1 dtheta < 0 anticlockwise
                        if (sweep_flag != 1 && dtheta > 0) {
                            dtheta -= 360
                            // if sweep == 1 dtheta > 0 clockwise
                        } else if (sweep_flag == 1 && dtheta < 0) {
                            dtheta += 360
                        }

                        // map to range 360°
                        theta1 %= 360
                        dtheta %= 360
                        val rect = RectF((cx - rx).toFloat(), (cy - ry).toFloat(), (cx + rx).toFloat(), (cy + ry).toFloat())
                        log("$rect, $theta1, $dtheta")
                        path.arcTo(rect, theta1.toFloat(), dtheta.toFloat())
                        // The cursor advances by the relative end offset.
                        currentX += endX.toFloat()
                        currentY += endY.toFloat()
                    }
                }
                "C" -> { // curveto absolute
                    // values = (x1 y1, x2 y2, x y)+
                    var i = 0
                    while (i < values.size) {
                        val x1 = values[i++]
                        val y1 = values[i++]
                        val x2 = values[i++]
                        val y2 = values[i++]
                        val x3 = values[i++]
                        val y3 = values[i++]
                        path.cubicTo(x1, y1, x2, y2, x3, y3)
                        log("cubicTo: ($x1,$y1) ($x2, $y2) ($x3, $y3)")
                        // Kept in absolute coordinates so S and s can mirror it around the new
                        // current point.
                        reflectX = x2   // second control point
                        reflectY = y2   // second control point
                        currentX = x3
                        currentY = y3
                        log("after C: ($startX, $startY) ($currentX, $currentY)")
                    }
                }
                "c" -> { // curveto relative
                    // values = (x1 y1, x2 y2, x y)+
                    var i = 0
                    while (i < values.size) {
                        val x1 = values[i++]
                        val y1 = values[i++]
                        val x2 = values[i++]
                        val y2 = values[i++]
                        val x3 = values[i++]
                        val y3 = values[i++]
                        path.rCubicTo(x1, y1, x2, y2, x3, y3)
                        log("rCubicTo: ($x1,$y1) ($x2, $y2) ($x3, $y3)")
                        // x2 is relative to the curve's start. currentX still holds that start at
                        // this point, so it is added before the cursor advances.
                        reflectX = currentX + x2   // second control point
                        reflectY = currentY + y2   // second control point
                        currentX += x3
                        currentY += y3
                        log("after c: ($startX, $startY) ($currentX, $currentY)")
                    }
                }
                "M" -> { // moveto absolute
                    // values = (x, y)+
                    var i = 0
                    // The first pair starts a new subpath and becomes the point Z returns to; any
                    // later pairs are implicit lineto commands.
                    while (i < values.size) {
                        currentX = values[i++]
                        currentY = values[i++]
                        if (i == 2) {
                            path.moveTo(currentX, currentY)
                            startX = currentX
                            startY = currentY
                        } else path.lineTo(currentX, currentY)
                        log("moveTo: $currentX, $currentY")
                        log("after M: ($startX, $startY) ($currentX, $currentY)")
                    }
                }
                "m" -> { // moveto relative
                    // values = (x, y)+
                    var i = 0
                    // As with M, only the first pair moves; later pairs are implicit lineto.
                    while (i < values.size) {
                        val x = values[i++]
                        val y = values[i++]
                        if (i == 2) path.rMoveTo(x, y) else path.rLineTo(x, y)
                        log("rMoveTo: $x, $y")
                        currentX += x
                        currentY += y
                        if (i == 2) {
                            startX = currentX
                            startY = currentY
                        }
                        log("after m: ($startX, $startY) ($currentX, $currentY)")
                    }
                }
                "L" -> { // lineto absolute
                    // values = (x, y)+
                    var i = 0
                    while (i < values.size) {
                        currentX = values[i++]
                        currentY = values[i++]
                        path.lineTo(currentX, currentY)
                        log("lineTo: $currentX, $currentY")
                        log("after L: ($startX, $startY) ($currentX, $currentY)")
                    }
                }
                "l" -> { // lineto relative
                    // values = (x, y)+
                    var i = 0
                    while (i < values.size) {
                        val x = values[i++]
                        val y = values[i++]
                        path.rLineTo(x, y)
                        log("rLineTo: $x, $y")
                        currentX += x
                        currentY += y
                        log("after l: ($startX, $startY) ($currentX, $currentY)")
                    }
                }
                "Z", "z" -> {
                    // Z draws an explicit line back to the subpath origin. It also moves the
                    // cursor there, so later relative commands start from it.
                    path.lineTo(startX, startY)
                    log("z")
                    currentX = startX
                    currentY = startY
                    log("after z: ($startX, $startY) ($currentX, $currentY)")
                }
                "H" -> { // horizontal lineto absolute
                    // values = (x)+
                    values.indices.forEach { i ->
                        currentX = values[i]
                        path.lineTo(currentX, currentY)
                        log("H: $currentX, $currentY")
                        log("after H: ($startX, $startY) ($currentX, $currentY)")
                    }
                }
                "h" -> { // horizontal lineto relative
                    // h 0.70946,0 0.70946,0.84293 0.70946,1.26439
                    // horizontal lines
                    // values = (dx)+
                    values.indices.forEach { i ->
                        val x = values[i]
                        path.rLineTo(x, 0f)
                        log("h: $x, 0")
                        currentX += x
                        log("after h: ($startX, $startY) ($currentX, $currentY)")
                    }
                }
                "V" -> { // vertical lineto absolute
                    // values = (y)+
                    values.indices.forEach { i ->
                        currentY = values[i]
                        path.lineTo(currentX, currentY)
                        log("V: 0, $currentY")
                        log("after V: ($startX, $startY) ($currentX, $currentY)")
                    }
                }
                "v" -> { // vertical lineto relative
                    // values = (dy)+
                    values.indices.forEach { i ->
                        val y = values[i]
                        path.rLineTo(0f, y)
                        log("v: 0, $y")
                        currentY += y
                        log("after v: ($startX, $startY) ($currentX, $currentY)")
                    }
                }
                "S" -> { // smooth cubic curveto absolute
                    // values = (x2 y2, x y)+
                    var i = 0
                    while (i < values.size) {
                        // The first control point mirrors the stored one through the current
                        // point. With current (10,10) and stored (5,0), it is (15,20).
                        val cp1x = currentX * 2 - reflectX   // mirror point
                        val cp1y = 2 * currentY - reflectY   // mirror point
                        val cp2x = values[i++]
                        val cp2y = values[i++]
                        val x = values[i++]
                        val y = values[i++]
                        path.cubicTo(cp1x, cp1y, cp2x, cp2y, x, y)
                        log("cubicTo: ($cp1x,$cp1y) ($cp2x, $cp2y) ($x, $y)")
                        currentX = x
                        currentY = y
                        reflectX = cp2x
                        reflectY = cp2y
                        log("after S: ($startX, $startY) ($currentX, $currentY)")
                    }
                }
                "s" -> { // smooth cubic curveto relative
                    // values = (x2 y2, x y)+
                    var i = 0
                    while (i < values.size) {
                        // Computed in absolute coordinates, then turned back into an offset for
                        // rCubicTo.
                        val cp1x = 2 * currentX - reflectX   // mirror point (absolute)
                        val cp1y = 2 * currentY - reflectY   // mirror point (absolute)

                        val cp2x = values[i++]
                        val cp2y = values[i++]
                        val x = values[i++]
                        val y = values[i++]
                        path.rCubicTo(cp1x - currentX, cp1y - currentY, cp2x, cp2y, x, y)
                        log("rCubicTo: ($cp1x,$cp1y) ($cp2x, $cp2y) ($x, $y)")
                        // cp2x is relative to this curve's start, so currentX is added before the
                        // cursor advances.
                        reflectX = currentX + cp2x
                        reflectY = currentY + cp2y
                        currentX += x
                        currentY += y
                        log("after s: ($startX, $startY) ($currentX, $currentY)")
                    }
                }
                "Q" -> { // quadratic curveto absolute
                    // values = (x1 y1, x y)+
                    var i = 0
                    while (i < values.size) {
                        val x1 = values[i++]
                        val y1 = values[i++]
                        currentX = values[i++]
                        currentY = values[i++]
                        path.quadTo(x1, y1, currentX, currentY)
                        log("quadTo: ($x1,$y1) ($currentX, $currentY)")
                        log("after Q: ($startX, $startY) ($currentX, $currentY)")
                    }
                }
                "q" -> { // quadratic curveto relative
                    // values = (x1 y1, x y)+
                    var i = 0
                    while (i < values.size) {
                        val x1 = values[i++]
                        val y1 = values[i++]
                        val x = values[i++]
                        val y = values[i++]
                        // rQuadTo takes offsets from the current point.
                        path.rQuadTo(x1, y1, x, y)
                        log("rQuadTo: ($x1,$y1) ($x, $y)")
                        currentX += x
                        currentY += y
                        log("after q: ($startX, $startY) ($currentX, $currentY)")
                    }
                }
            }
            // Only C, c, S and s leave a control point for S and s to mirror; after any other
            // command the first control point of S and s is the current point.
            if (segment.type !in "CcSs") { reflectX = currentX; reflectY = currentY }
        }
        log("<<\n")
        return path
    }

    /**
     * Each match is one command letter followed by a run of digits, minus signs, dots, commas and
     * spaces. Any other character ends the run, and text up to the next command letter is skipped.
     * Z yields an empty value list, and an empty string yields an empty list.
     */
    fun tokenize(str : String) : List<Segment> {

        val seg = mutableListOf<Segment>()
        val m = commandPattern.matcher(str)
        var idx1 = 0

        // find(idx1) resets the matcher and scans on from the end of the previous match.
        while (m.find(idx1)) {

            val start = m.start()
            idx1 = m.end()
            val segStr = str.substring(start, idx1)
            val command = m.group(1)
            val segmentStr = m.group(2)

            // get numbers: optional . | optional digits < dot > at least 1 digit
            // optional dot < dot > at least one digit
            val segment = Segment(type = command, str = segStr)
            log("$command:  $segStr")
            log("$command {")
            var idx2 = 0
            // Numbers need no separator: "10-5" gives 10 and -5, "0.5.5" gives 0.5 and 0.5, and
            // "-.5" gives -0.5.
            val m2 = numberPattern.matcher(segmentStr)
            while (m2.find(idx2)) {
                val start = m2.start()
                idx2 = m2.end()
                val valueStr = segmentStr.substring(start, idx2)
                segment.values.add(valueStr.toFloat())
                log(valueStr.toFloat().toString())
            }
            log("}")
            seg.add(segment)
        }
        return seg
    }

    companion object {
        /**
         * The first alternative is for leading-dot numbers; the second allows an optional sign and
         * fraction.
         */
        val numberPattern = Pattern.compile("(-?\\.\\d+)|([+-]?\\d+(\\.\\d+)?)")
        val commandPattern = Pattern.compile("([mMlLhHvVcCzZsSqQaA])([-\\d., ]*)")
        var debug = false
    }
}
