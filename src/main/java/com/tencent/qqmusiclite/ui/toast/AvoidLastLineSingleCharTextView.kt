/*
 * Text view that, on every draw, checks whether its laid-out text ends with a last line of at most
 * one character and reports that through the Callback. The check is skipped while the current
 * parent width has reached the maximum parent width. Both widths start at 0, so nothing is
 * reported until a caller raises the maximum above the current width through the setters.
 */
package com.tencent.qqmusiclite.ui.toast

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.widget.TextView

/**
 * 检测 最后一行末尾只剩一个字符 的情况
 */
class AvoidLastLineSingleCharTextView : TextView {
    /**
     * Can fire on every redraw while the condition holds, not just once.
     */
    interface Callback {
        fun onSingleCharLastLine()
    }

    var mParentMaxWidth = 0
    var mParentCurWidth = 0
    var mCallback: Callback? = null

    constructor(ctx: Context) : super(ctx)
    constructor(ctx: Context, attrs: AttributeSet) : super(ctx, attrs)
    constructor(ctx: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        ctx,
        attrs,
        defStyleAttr
    )

    fun checkLastLineSingleChar() {
        // With the defaults (max 0, current 0), 0 >= 0 holds, so the method returns here.
        if (mParentCurWidth >= mParentMaxWidth) {
            // 已占满父容器宽度，跳过判断
            return
        }
        val text = text.toString()
        val lineCount = lineCount
        val builder = StringBuilder(text)

        // lineCount is 0 without a layout, so above 1 guarantees layout is non-null below.
        if (lineCount > 1) {
            for (curLine in 0 until lineCount) {
                val txt = builder.subSequence(layout.getLineStart(curLine), layout.getLineEnd(
                    curLine
                )).toString()
                // An empty last line also matches. For example, text ending in a newline gives a
                // last line of length 0.
                if (curLine == lineCount - 1 && txt.length <= 1) {
                    //is single char at last line
                    mCallback?.onSingleCharLastLine()
                }
            }
        }
    }

    override fun onDraw(canvas: Canvas?) {
        // Runs before the text is drawn, on each redraw.
        checkLastLineSingleChar()
        super.onDraw(canvas)
    }
    fun setParrentMaxWidth(width: Int) {
        mParentMaxWidth = width
    }
    fun setParrentCurWidth(width: Int) {
        mParentCurWidth = width
    }
}
