/*
 * A RecyclerView whose height is capped at maxHeight when it is positive, by replacing the
 * parent's height spec with an AT_MOST spec during measuring.
 */
package com.tencent.qqmusiclite.ui.actionsheet

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

class MaxHeightRecycleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : RecyclerView(
    context, attrs, defStyle
) {

    var maxHeight = 0
        set(value) {
            field = value
            // Triggers a new layout so a changed cap takes effect right away.
            requestLayout()
        }

    override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        if (maxHeight > 0) {
            super.onMeasure(widthSpec, MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST))
        } else super.onMeasure(widthSpec, heightSpec)
    }
}
