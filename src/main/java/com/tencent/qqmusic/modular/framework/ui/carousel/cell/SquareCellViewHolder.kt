/*
 * Builds a square FrameLayout cell with three stacked HippyImageViews: a rounded background, a
 * centred icon of CARD_BUTTON_WIDTH, and a translucent rounded overlay on top. The adapter calls
 * onCreateViewHolder right after construction, before any bind. Each bind resizes the cell if
 * root's CARD_WIDTH has changed, loads the "bgImg" and "icon" URLs, and sends clicks back to root
 * with the bound position.
 */
package com.tencent.qqmusic.modular.framework.ui.carousel.cell

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.tencent.mtt.hippy.views.image.HippyImageView
import com.tencent.mtt.supportui.views.asyncimage.AsyncImageView
import com.tencent.qqmusic.modular.framework.ui.carousel.CarouselAdapter

class SquareCellViewHolder(adapter: CarouselAdapter) : BaseViewHolder(adapter, FrameLayout(adapter.root.context)) {

    companion object {
        private val DEFAULT_BACKGROUND_COLOR = Color.argb(255, 221, 221, 221)
        /**
         * The corner radius is this fraction of the card width, so a 500 px card gets 10 px
         * corners.
         */
        private const val BORDER_RADIUS_RATIO = 0.02f
    }

    /**
     * All three views stay null until onCreateViewHolder runs, which is why onBindViewHolder uses
     * safe calls.
     */
    private var bgView: HippyImageView? = null
    private var iconView: HippyImageView? = null
    private var alphaView: HippyImageView? = null

    override fun onCreateViewHolder() {
        // Both sides are CARD_WIDTH, so the cell is square.
        val containerLayoutParams = ViewGroup.LayoutParams(adapter.root.CARD_WIDTH, adapter.root.CARD_WIDTH)
        root.layoutParams = containerLayoutParams

        // background image
        bgView = HippyImageView(root.context).apply {
            layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT).apply {
                gravity = Gravity.CENTER
            }
            // defaultFocusHighlightEnabled exists only from API 26 (O).
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                defaultFocusHighlightEnabled = false
            }
            setImageAdapter(adapter.root.imageLoaderAdapter)
            setScaleType(AsyncImageView.ScaleType.CENTER_CROP)
            setBackgroundColor(DEFAULT_BACKGROUND_COLOR)
            setBorderRadius(adapter.root.CARD_WIDTH * BORDER_RADIUS_RATIO, 0)
            (root as FrameLayout).addView(this)
        }

        // icon image
        iconView = HippyImageView(root.context).apply {
            layoutParams = FrameLayout.LayoutParams(adapter.root.CARD_BUTTON_WIDTH, adapter.root.CARD_BUTTON_WIDTH).apply {
                gravity = Gravity.CENTER
            }
            setImageAdapter(adapter.root.imageLoaderAdapter)
            // CENTER_INSIDE keeps the whole icon inside its CARD_BUTTON_WIDTH square.
            setScaleType(AsyncImageView.ScaleType.CENTER_INSIDE)
            setBackgroundColor(Color.TRANSPARENT)
            (root as FrameLayout).addView(this)
        }

        // translucent overlay, hidden on the active item
        alphaView = HippyImageView(root.context).apply {
            id = 0x0311
            layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT).apply {
                gravity = Gravity.CENTER
            }
            // This view is added last, so it draws over the background and the icon. The adapter
            // hides it only for the active item.
            alpha = 0.56f
            setBackgroundColor(Color.argb(0x90, 0xFA, 0xFA, 0xFA))
            setBorderRadius(adapter.root.CARD_WIDTH * BORDER_RADIUS_RATIO, 0)
            (root as FrameLayout).addView(this)
        }
    }

    override fun onBindViewHolder(entity: Bundle, position: Int) {
        root.layoutParams.apply {
            // The cell, both corner radii and the icon size are updated only when CARD_WIDTH
            // differs from the cell's current width, as happens with a cell built under an older
            // card size. Reassigning layoutParams requests a new layout.
            if (width != adapter.root.CARD_WIDTH) {
                this.width = adapter.root.CARD_WIDTH
                this.height = adapter.root.CARD_WIDTH
                root.layoutParams = this
                bgView?.setBorderRadius(adapter.root.CARD_WIDTH * BORDER_RADIUS_RATIO, 0)
                alphaView?.setBorderRadius(adapter.root.CARD_WIDTH * BORDER_RADIUS_RATIO, 0)
                val iconLayoutParams = iconView?.layoutParams
                iconLayoutParams?.width = adapter.root.CARD_BUTTON_WIDTH
                iconLayoutParams?.height = adapter.root.CARD_BUTTON_WIDTH
                iconView?.layoutParams = iconLayoutParams
            }
        }

        // If a key is missing, the empty-string default goes to setUrl as it is.
        val bgImageUrl = entity.getString("bgImg", "")
        val iconUrl = entity.getString("icon", "")
        bgView?.setUrl(bgImageUrl)
        iconView?.setUrl(iconUrl)

        // Each bind sets new listeners, so a recycled view reports its current position and not
        // the one it first showed.
        bgView?.setOnClickListener(OnBackgroundClickListener(position))
        iconView?.setOnClickListener(OnIconClickListener(position))
    }

    override fun getAlphaView(): View? {
        return alphaView
    }

    inner class OnBackgroundClickListener(val position: Int) : View.OnClickListener {
        override fun onClick(v: View?) {
            // Reports the whole cell view and the bound position to root, not the clicked child v.
            adapter.root.onBackgroundClick(root, position)
        }
    }

    inner class OnIconClickListener(val position: Int) : View.OnClickListener {
        override fun onClick(v: View?) {
            adapter.root.onIconClick(root, position)
        }
    }
}
