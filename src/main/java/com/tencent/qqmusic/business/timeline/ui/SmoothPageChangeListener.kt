/*
 * Reports a ViewPager page through onPageScrollEndSelected once paging settles on it. The
 * constructor takes the page shown first, and onPageSelected and state changes are only logged.
 */
package com.tencent.qqmusic.business.timeline.ui

import androidx.viewpager.widget.ViewPager
import com.tencent.qqmusic.innovation.common.logging.MLog

abstract class SmoothPageChangeListener(private var selectAtPresent: Int) : ViewPager.OnPageChangeListener {


    companion object {
        const val TAG = "SmoothPageChangeListener"
    }

    override fun onPageScrolled(selected: Int, positionOffset: Float, positionOffsetPixels: Int) {
        MLog.i(TAG, "onPageScrolled $selected $positionOffsetPixels")
        // Report a new page only once scrolling has settled on it
        if (this.selectAtPresent != selected && positionOffsetPixels == 0) {
            // Recorded before the callback, so later zero-offset callbacks for the same page
            // report nothing: from page 0, a swipe to page 1 fires once.
            this.selectAtPresent = selected
            this.onPageScrollEndSelected(selected)
        }
    }

    override fun onPageSelected(position: Int) {
        MLog.i(TAG, "onPageSelected $position ")
    }

    override fun onPageScrollStateChanged(state: Int) {
        MLog.i(TAG, "onPageScrollStateChanged $state")
    }

    abstract fun onPageScrollEndSelected(position: Int)
}
