/*
 * A FrameLayout that inflates a fixed outline-button layout into itself and fills the icon and
 * label from the OutlineButton styleable attributes. Each constructor passes the attributes and
 * default style it received to initViews, so views created from XML and from code go through the
 * same setup.
 */
package com.tencent.qqmusiclite.ui.button

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.res.LayoutIds
import app.res.ResourceIds
import app.res.RoundCornerButtonStyleable

class OutlineButton : FrameLayout {

    constructor(context: Context) : super(context) {
        initViews(null, 0)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initViews(attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        initViews(attrs, defStyle)
    }

    fun initViews(attrs: AttributeSet?, defStyle: Int) {
        val inflater = LayoutInflater.from(context)
        // With attachToRoot set to true, the inflated views become children of this frame, and the
        // lookups below search that tree.
        val mCardView = inflater.inflate(LayoutIds.layout_outline_button, this, true)
        val typedArray =
            context.obtainStyledAttributes(attrs, RoundCornerButtonStyleable.OutlineButton, defStyle, 0)
        val text = typedArray.getString(RoundCornerButtonStyleable.OutlineButton_text)

        val iconDrawable =
            typedArray.getDrawable(RoundCornerButtonStyleable.OutlineButton_iconDrawable)

        val ivIcon = mCardView.findViewById<ImageView>(ResourceIds.iv_button_icon)
        // A null drawable leaves the icon empty, and a null string leaves the label blank.
        ivIcon.setImageDrawable(iconDrawable)
        val tvText = mCardView.findViewById<TextView>(ResourceIds.tv_button_text)
        tvText.text = text
        // Both values are read before recycle, because the TypedArray must not be used after it is
        // recycled.
        typedArray.recycle()
        // The frame is clickable from the start, so it takes touches and shows a pressed state
        // before any click listener is attached.
        isClickable = true
    }
}
