/*
 * Text view that refuses a click when the finger has slid sideways. ACTION_DOWN stores where the
 * touch began. On ACTION_UP, the horizontal distance from that point is compared with the system
 * touch slop. Vertical movement is never checked.
 */
package com.tencent.qqmusiclite.ui.minibar

import android.content.Context
import android.graphics.PointF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import androidx.appcompat.widget.AppCompatTextView
import kotlin.math.abs

/**
 * 手指抬起时若水平移动超过 touch slop，则消费该事件，不触发点击
 */
class NoSlideTextView(context: Context, attrs: AttributeSet) : AppCompatTextView(context, attrs) {

    val startPoint = PointF()
    val TOUCH_SLOP: Int = ViewConfiguration.get(context).scaledTouchSlop

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        when (event?.action) {
            MotionEvent.ACTION_DOWN -> {
                startPoint.set(event.x, event.y)
            }
            MotionEvent.ACTION_UP -> {
                // With a slop of 16 px and a press at x=100, lifting at x=115 gives 15, so the UP
                // reaches super and can click. Lifting at x=120 gives 20 and is cancelled.
                return if (abs(event.x - startPoint.x) <= TOUCH_SLOP) {
                    super.onTouchEvent(event)
                } else {
                    // Passing a cancel to super instead of the UP ends the press, so no click
                    // is delivered.
                    val cancel = MotionEvent.obtain(event)
                    cancel.action = MotionEvent.ACTION_CANCEL
                    super.onTouchEvent(cancel)
                    cancel.recycle()
                    true
                }
            }
        }
        return super.onTouchEvent(event)
    }
}
