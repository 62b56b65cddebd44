/*
 * A LinearLayout that paints a pill-shaped background behind its children. The colour comes from
 * the backgroundColor XML attribute or from setBgColor, and a transparent colour skips drawing
 * entirely.
 */
package com.tencent.qqmusiclite.fragment.home.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.widget.LinearLayout
import app.res.RoundCornerButtonStyleable
import com.tencent.qqmusic.innovation.common.logging.MLog

class RoundCornerButton @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private val backgroundPaint = Paint()

    init {
        // Stays transparent, so nothing is drawn, unless the attribute or setBgColor supplies a
        // colour.
        backgroundPaint.color = Color.TRANSPARENT
        backgroundPaint.style = Paint.Style.FILL
        backgroundPaint.isAntiAlias = true
        // 需要执行onDraw绘制圆角背景
        setWillNotDraw(false)

        if (attrs != null) {
            // A missing attribute falls back to transparent; the typed array is recycled after the
            // read.
            val aTArray = context.obtainStyledAttributes(attrs, RoundCornerButtonStyleable.RoundCornerButton)
            val c = aTArray.getColor(RoundCornerButtonStyleable.RoundCornerButton_backgroundColor, Color.TRANSPARENT)
            MLog.i("XX", "color: $c")
            backgroundPaint.color = c

            aTArray.recycle()
        }
    }

    companion object {}

    override fun onDraw(canvas: Canvas) {
        if (backgroundPaint.color != Color.TRANSPARENT) {
            // A radius of half the height gives fully rounded ends; a 40px-tall button uses radius
            // 20.
            val r = height.toFloat() / 2
            canvas.drawRoundRect(0f, 0f, width.toFloat(), height.toFloat(), r, r, backgroundPaint)
        }
    }

    /**
     * invalidate makes onDraw run again with the new colour.
     */
    fun setBgColor(color: Int) {
        backgroundPaint.color = color
        invalidate()
    }

}
