/*
 * Empty OnRefreshListener implementation plus onRefreshEnd, so subclasses override only the
 * callbacks they need.
 */
package com.tencent.qqmusic.business.timeline.ui

open class OnRefreshAdapter : OnRefreshListener {

    open fun onRefreshEnd() {
    }

    override fun onRefresh(lottie: Boolean) {

    }
}
