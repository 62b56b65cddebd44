/*
 * A vertical, horizontally centered card pairing an image with a caption. When inflated from XML
 * it takes its initial image and text from the PortalCard styleable attributes; update later
 * replaces both, loading the image from a URL asynchronously while the text is set at once.
 */
package com.tencent.qqmusiclite.fragment.home.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.res.LayoutIds
import app.res.ResourceIds
import app.res.RoundCornerButtonStyleable
import util.ext.isNightMode
import coil.imageLoader
import coil.request.ImageRequest
import com.tencent.qqmusic.innovation.common.logging.MLog

class PortalCard constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    var mImage: ImageView
    var mText: TextView

    init {
        gravity = Gravity.CENTER_HORIZONTAL
        orientation = VERTICAL
        val view = LayoutInflater.from(context)
            .inflate(LayoutIds.shelfcard_portal, this, true)

        mImage = view.findViewById(ResourceIds.image)
        mText = view.findViewById(ResourceIds.text)

        if (attrs != null) {
            // Either attribute may be absent, which leaves the image drawable or text null; the
            // typed array is recycled right after reading.
            val ta = context.obtainStyledAttributes(attrs, RoundCornerButtonStyleable.PortalCard)
            val drawable = ta.getDrawable(RoundCornerButtonStyleable.PortalCard_card_image)
            mImage.setImageDrawable(drawable)
            val cardText = ta.getText(RoundCornerButtonStyleable.PortalCard_card_text)
            mText.text = cardText
            ta.recycle()
        }
    }

    fun update(imageUrl: String, text: String) {
        MLog.i("PortalCard", "update: $imageUrl")

        // In night mode a fixed color filter is applied to the image view before the new image is
        // requested.
        if (isNightMode()) {
            mImage.setColorFilter(0xFF27FDB9.toInt())
        }

        mImage.context
            .imageLoader
            .enqueue(
                ImageRequest.Builder(mImage.context)
                    .data(imageUrl)
                    .target(mImage)
                    .build()
            )
        mText.text = text
    }

    companion object {
        private const val tag = "PortalCard"
    }
}
