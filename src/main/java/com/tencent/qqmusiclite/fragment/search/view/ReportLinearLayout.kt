/*
 * Tells an optional listener when this LinearLayout's window visibility changes, treating VISIBLE
 * as shown and any other value as hidden.
 */
package com.tencent.qqmusiclite.fragment.search.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

class ReportLinearLayout : LinearLayout {
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    interface VisibilityListener {
        fun onWindowShown()

        fun onWindowHidden()
    }

    var visibilityListener: VisibilityListener? = null

    /**
     * super runs first, so the base view has handled the change before the listener hears it.
     */
    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        visibilityListener?.let {
            if (visibility == View.VISIBLE) {
                it.onWindowShown()
            } else {
                it.onWindowHidden()
            }
        }
    }
}
