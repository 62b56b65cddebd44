/*
 * Holds the paint state used to draw an SvgDocument scaled into a width-by-height area on a
 * Canvas. The scale factors map document units to pixels. Fill and stroke attributes are inherited
 * down the element tree: saveState stacks the current values and overlays the element's own
 * values, and restoreState pops them back. Both then push the result into strokePaint through
 * applyPaint. Each saveState must be matched by one restoreState, in nested order.
 */
package svg.render

import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import com.tencent.qqmusictv.ui.core.svg.FillRule
import com.tencent.qqmusictv.ui.core.svg.FillType
import com.tencent.qqmusictv.ui.core.svg.StrokeCap
import com.tencent.qqmusictv.ui.core.svg.StrokeJoin

class SvgRenderer (
    val svg: SvgDocument,
    val canvas: Canvas,
    val offsetX: Int,
    val offsetY: Int,
    val width: Int,
    val height: Int,
    var overrideColor: Boolean,
    var overrideColorValue: Int,
    var maskColor: Int,
    var clipEnabled: Boolean
    ) {
    
    val scaleMatrix = Matrix().apply {
        setScale(width / svg.width, height / svg.height)
    }
    
    /**
     * Maps document units to pixels. For example, a width of 96 over a 24-unit document gives 4;
     * dividing an Int by a Float gives a Float.
     */
    val scaleX = width / svg.width
    val scaleY = height / svg.height
    
    var groupOpacity = 0f
    var transform = Matrix()
    
    /**
     * The starting fill is opaque white. saveState and restoreState overwrite its fields in place
     * rather than replacing the object.
     */
    var fillStyle = FillStyle(FillType.Color, 0xffffffff.toInt())
    var fillOpacity = 1f
    var fillRule = FillRule.Unspecified
    var strokeDashes = Stroke.DEFAULT
    var strokeWidth = -1f
    var strokeCap = StrokeCap.Unspecified
    var strokeJoin = StrokeJoin.Unspecified
    
    var strokePaint: Paint
    /**
     * Uses maskColor and is never touched by applyPaint, so it keeps that colour throughout.
     */
    val fillPaint: Paint
    var shadowPaint: Paint
    
    /**
     * These hold the innermost saved level. A nested saveState keeps the enclosing level in
     * outerSaved and restoreState puts it back, so nested pairs restore in order.
     */
    var savedFillStyle = FillStyle()
    var savedFillOpacity = 1f
    var savedFillRule = fillRule
    var savedDashes = Stroke()
    var savedStrokeWidth = -1f
    var savedStrokeCap = strokeCap
    var savedStrokeJoin = strokeJoin
    /**
     * Snapshot of one enclosing saved level; of the Stroke, only the dash colour is kept.
     */
    private class SavedLevel(val fill: FillStyle, val fillOpacity: Float, val fillRule: FillRule, val strokeWidth: Float,
                             val strokeCap: StrokeCap, val strokeJoin: StrokeJoin, val dashColor: Int)
    private val outerSaved = ArrayList<SavedLevel>()
    
    init {
        strokePaint = Paint().apply {
            if (!overrideColor) {
                color = fillStyle.color
            }
            style = if (fillStyle.type == FillType.None) Paint.Style.STROKE else Paint.Style.FILL
            
            isAntiAlias = true
        }
        
        fillPaint = Paint().apply {
            style = Paint.Style.FILL
            color = maskColor
            isAntiAlias = true
        }

        shadowPaint = Paint().apply {
            style = Paint.Style.FILL
            // Half-opaque black with a normal blur of radius 50.
            color = 0x7f000000
            maskFilter = BlurMaskFilter(50f, BlurMaskFilter.Blur.NORMAL)
        }
    }
    
    fun elementBounds(elem: RectPrimitive): RectF {
        return RectF(elem.left, elem.top, elem.left + elem.rx, elem.top + elem.ry)
    }

    /**
     * Trace: saveState(A) stacks the initial level and saves state S0, then applies A.
     * saveState(B) stacks S0, saves A's state, then applies B. The first restoreState returns to
     * A's state with S0 saved. The second returns to S0 with the initial level saved.
     */
    fun restoreState() {
        // Fields are copied into the existing object so that fillStyle and savedFillStyle never
        // share one instance. If they did, the next saveState would change the saved values as
        // well.
        fillStyle.type = savedFillStyle.type
        fillStyle.color = savedFillStyle.color
        fillOpacity = savedFillOpacity
        fillRule = savedFillRule
        strokeWidth = savedStrokeWidth
        strokeCap = savedStrokeCap
        strokeJoin = savedStrokeJoin
        strokeDashes.color = savedDashes.color
        applyPaint()
        // When no outer level is left, the saved fields stay as they are.
        outerSaved.removeLastOrNull()?.let {
            savedFillStyle.type = it.fill.type
            savedFillStyle.color = it.fill.color
            savedFillOpacity = it.fillOpacity
            savedFillRule = it.fillRule
            savedStrokeWidth = it.strokeWidth
            savedStrokeCap = it.strokeCap
            savedStrokeJoin = it.strokeJoin
            savedDashes.color = it.dashColor
        }
    }

    fun saveState(elem: SvgElement) {
        // The copy is needed because savedFillStyle is overwritten in place on the following
        // lines.
        outerSaved.add(SavedLevel(savedFillStyle.copy(), savedFillOpacity, savedFillRule, savedStrokeWidth,
            savedStrokeCap, savedStrokeJoin, savedDashes.color))
        savedFillStyle.type = fillStyle.type
        savedFillStyle.color = fillStyle.color
        savedFillOpacity = fillOpacity
        savedFillRule = fillRule
        savedStrokeWidth = strokeWidth
        savedStrokeCap = strokeCap
        savedStrokeJoin = strokeJoin
        savedDashes.color = strokeDashes.color

        // Only style, fill opacity and stroke width come from the element; rule, cap, join and
        // dash colour carry over unchanged.
        elem.style?.let {
            fillStyle.type = it.type
            fillStyle.color = it.color
        }

        if (elem.fillOpacity != -1f) {
            fillOpacity = elem.fillOpacity
        }

        if (elem.strokeWidth != -1f) {
            strokeWidth = elem.strokeWidth        
        }

        applyPaint()
    }

    fun applyPaint() {
        strokePaint.apply {
            style = if (fillStyle.type == FillType.None) Paint.Style.STROKE else Paint.Style.FILL
            color = if (overrideColor) overrideColorValue else fillStyle.color
            // Set after color, so it replaces that colour's alpha; for example, an opacity of 0.5
            // gives 127.
            alpha = (fillOpacity * 255).toInt()
            // Scaled by scaleX only; for example, a stroke of 1.5 at scaleX 2 draws 3 pixels wide.
            strokeWidth = scaleX * this@SvgRenderer.strokeWidth
        }
    }
}
