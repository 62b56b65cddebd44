package com.tencent.qqmusiclite.ui.seekbar

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatSeekBar

/**
 * The player's progress bar. Besides the progress it marks the part of the song that can be
 * played: setTry takes its start and end as fractions of the song (0 to 1; a trial-only song
 * plays a part, any other song 0 to 1), and the bar draws that stretch of the track in the
 * highlight colour. An empty stretch (end not after start) draws nothing.
 */
class QQMusicSeekBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = androidx.appcompat.R.attr.seekBarStyle,
) : AppCompatSeekBar(context, attrs, defStyleAttr) {

    private var tryStart = 0f
    private var tryEnd = 0f
    private val tryPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.argb(0x66, 0x22, 0xB5, 0x73)
    }

    fun setTry(start: Float, end: Float) {
        tryStart = start.coerceIn(0f, 1f)
        tryEnd = end.coerceIn(tryStart, 1f)
        invalidate()
    }

    /**
     * Called once the bar has its width: the trial stretch is drawn against that width.
     */
    fun onFirstLayout() {
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        if (tryEnd > tryStart) {
            val left = paddingLeft.toFloat()
            val trackWidth = (width - paddingLeft - paddingRight).toFloat()
            val halfHeight = resources.displayMetrics.density * 1.5f
            val centerY = height / 2f
            canvas.drawRect(
                left + trackWidth * tryStart, centerY - halfHeight,
                left + trackWidth * tryEnd, centerY + halfHeight,
                tryPaint
            )
        }
        super.onDraw(canvas)
    }
}
