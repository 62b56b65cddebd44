/*
 * Draws one dot per banner item and highlights the dot for the page that comes to rest. bindBanner
 * moves a shared scroll listener onto the given RecyclerView, rebuilds the dots and selects the
 * first one. When scrolling goes idle, the first completely visible position is wrapped by
 * bannerSize to pick the selected dot.
 */
package com.tencent.qqmusiclite.fragment.home.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.res.DrawableRes
import app.res.ScreenDimens
import com.tencent.qqmusic.innovation.common.logging.MLog

class ViewPager2Indicator(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {

    private var recyclerView : RecyclerView? = null

    private var bannerSize = 0

    private val scrollListener : RecyclerView.OnScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            // Acting only when scrolling is idle keeps the highlight from changing while a swipe
            // is still in progress.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                // If no item is fully visible this is -1, and -1 % bannerSize stays -1, so no dot
                // is selected.
                val selectedItem = layoutManager.findFirstCompletelyVisibleItemPosition()
                updateSelectedDot(selectedItem)
            }
        }
    }

    private val dimens: ScreenDimens
    private val dotSize: Int
    private val dotMargin: Int

    /**
     * Dot size and spacing come from ScreenDimens.toPxInt of 5 and 10 for the current
     * configuration.
     */
    init {
        val configuration = context.resources.configuration
        dimens = ScreenDimens(configuration)
        dotSize = dimens.toPxInt(5)
        dotMargin = dimens.toPxInt(10)
    }

    fun bindBanner(recyclerView: ShelfRecyclerView, size: Int) {
        // Detaching the listener from the previous RecyclerView keeps repeated binds from stacking
        // listeners.
        this.recyclerView?.removeOnScrollListener(scrollListener)

        bannerSize = size

        recyclerView.addOnScrollListener(scrollListener)
        this.recyclerView = recyclerView

        this.removeAllViews()

        MLog.i("ViewPager2Indicator", "${this.width} x ${this.height}")

        if (size > 0) {
            for (i in 0 until size) {
                val view = ImageView(context)
                val params = LayoutParams(dotSize, dotSize)
                // Margins go only between dots, so the last dot has none.
                if (i != size - 1) {
                    params.rightMargin = dotMargin
                }
                view.layoutParams = params
                view.setImageResource(DrawableRes.tab_selector)
                addView(view)
            }
        }
        // With size 0 this only logs an error and leaves the row empty.
        updateSelectedDot(0)
    }

    fun updateSelectedDot(position: Int) {
        if (bannerSize <= 0) {
            MLog.e("ViewPager2Indicator", "Invalid banner size: $bannerSize")
            return
        }
        // The modulo wraps positions beyond the dot count, for example position 4 with bannerSize
        // 3 selects dot 1.
        val selected = position % bannerSize
        val childCount: Int = getChildCount()
        if (childCount > 0) {
            for (i in 0 until childCount) {
                val child = getChildAt(i)
                child?.isSelected = i == selected
            }
        }
    }

    companion object
}
