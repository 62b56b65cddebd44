/*
 * Draws an album image in up to three extra layers: a shadow patch behind it, a dark overlay and a
 * rounded border on top. Which layers appear depends on active and the view's selected state, both
 * read on each onDraw. The color, stroke and radius setters invalidate, so a change shows on the
 * next frame.
 */
package com.tencent.qqmusictv.player.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.util.Log
import androidx.appcompat.widget.AppCompatImageView
import app.media.theme.ColorTheme
import app.tv.kit.widget.svg.render.FavorPagerAdapter
import com.tencent.qqmusiclite.R
import svg.render.ShadowCache

class AlbumCoverView : AppCompatImageView {
    /**
     * drawShadow stretches this rect to -40..width+60. For a 200-wide view it spans -40..260,
     * which is 40 px beyond the left edge and 60 px beyond the right.
     */
    private val ninePatchRect = RectF(-40f, -40f, 0f, 0f)

    private val strokeRect = RectF()
    private val borderPaint = Paint()
    /**
     * While the color is 0, drawBorder draws nothing.
     */
    var borderColor = 0
        set(v) {
            field = v
            borderPaint.color = v
            invalidate()
        }

    var acvStrokeWidth = 8.0f
        set(v) {
            field = v
            invalidate()
        }
    var acvRadius = 15f
        set(v) {
            field = v
            invalidate()
        }
    /**
     * This stays true for the code-only constructor. The XML constructor overwrites it from the
     * active attribute, which defaults to false.
     */
    var active = true
        set(value) {
            Log.i("AlbumCover", "active $value")
            field = value
            if (value) {
                invalidate()
            } else {
                FavorPagerAdapter.Zoom(1, false).onFocusChanged(this@AlbumCoverView, false)
                invalidate()
            }
        }

    init {
        with(borderPaint) {
            style = Paint.Style.STROKE
            strokeWidth = acvStrokeWidth
            isAntiAlias = true
            color = borderColor
        }
        FavorPagerAdapter.Zoom(1, false).applyTo(this)
    }

    private val coverPaint = Paint().apply {
        style = Paint.Style.FILL
        isAntiAlias = true
        // Black at alpha 50 of 255 dims the image under it.
        color = Color.argb(50, 0, 0, 0)
    }
    private val coverRect = RectF()

    var attrs: AttributeSet? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        this.attrs = attrs
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.AlbumCoverView)
        active = typedArray.getBoolean(R.styleable.AlbumCoverView_active, false)
        typedArray.recycle()
    }

    private fun drawBorder(canvas: Canvas) {
        if (borderColor != 0) {
            strokeRect.right = width.toFloat()
            strokeRect.bottom = height.toFloat()
            borderPaint.strokeWidth = acvStrokeWidth
            canvas.drawRoundRect(strokeRect, acvRadius, acvRadius, borderPaint)
        }
    }

    private fun drawCover(canvas: Canvas) {
        Log.i("AlbumCover", "drawCover")
        coverRect.right = width.toFloat()
        coverRect.bottom = height.toFloat()
        canvas.drawRoundRect(coverRect, acvRadius, acvRadius, coverPaint)
    }

    private fun drawShadow(canvas: Canvas) {
        ShadowCache.getRoundRectPatch()?.let {
            ninePatchRect.right = ninePatchRect.left + 100 + width
            ninePatchRect.bottom = ninePatchRect.top + 100 + height
            it.draw(canvas, ninePatchRect)
        }
    }

    /**
     * The shadow is drawn before super.onDraw so it sits under the image. The overlay needs only
     * active, while the shadow and border also need selection.
     */
    override fun onDraw(canvas: Canvas) {
        if (isSelected && active) {
            drawShadow(canvas)
        }
        super.onDraw(canvas)
        if (active) {
            drawCover(canvas)
        }
        if (isSelected && active) {
            drawBorder(canvas)
        }
    }

    fun setMagicColor(magicColor: FloatArray?) {
        if (magicColor == null) return
        // An exact three-element array of -1 picks TRANSLUCENT_WHITE at alpha factor 1f. Any other
        // array goes to hsvToColor at 255. The borderColor setter updates the paint and
        // invalidates.
        borderColor = if (magicColor?.size == 3 && magicColor[0] == -1f && magicColor[1] == -1f && magicColor[2] == -1f) {
            ColorTheme.withAlpha(1f, ColorTheme.TRANSLUCENT_WHITE)
        } else
            ColorTheme.hsvToColor(magicColor, 255)
    }
}
