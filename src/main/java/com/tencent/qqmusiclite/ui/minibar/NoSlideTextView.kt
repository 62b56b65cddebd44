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
                // Only horizontal movement is compared, so vertical drags never suppress the
                // click.
                return if (abs(event.x - startPoint.x) <= TOUCH_SLOP) {
                    super.onTouchEvent(event)
                } else {
                    // Returning true without calling super consumes the UP, so no click is
                    // delivered.
                    true
                }
            }
        }
        return super.onTouchEvent(event)
    }
}
