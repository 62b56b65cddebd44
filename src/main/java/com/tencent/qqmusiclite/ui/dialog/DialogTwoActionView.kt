/*
 * Inflates the two-action layout into itself and exposes its positive and negative buttons. Every
 * constructor routes to init, so these fields are set however the view is created.
 */
package com.tencent.qqmusiclite.ui.dialog

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import app.res.LayoutIds
import app.res.ResourceIds

class DialogTwoActionView : FrameLayout {

    lateinit var root: View

    lateinit var positiveButton: View
    lateinit var negativeButton: View

    constructor(context: Context) : super(context) {
        init(null, 0)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        init(attrs, defStyle)
    }

    private fun init(attrs: AttributeSet?, defStyle: Int) {
        // With attachToRoot true, inflate returns this FrameLayout, so root is this view and the
        // lookups search the inflated children.
        root = LayoutInflater.from(context).inflate(LayoutIds.view_dialog_two_actions, this, true)
        positiveButton = root.findViewById(ResourceIds.btn_positive)
        negativeButton = root.findViewById(ResourceIds.btn_negative)
    }
}
