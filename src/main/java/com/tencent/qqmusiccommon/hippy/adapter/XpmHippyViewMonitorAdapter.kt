/*
 * Reads Hippy location strings shaped like "HippyPage-page-viewClass" and logs scroll start and
 * end events. The render node is held weakly, so the logged id is null once the node has been
 * collected.
 */
package com.tencent.qqmusiccommon.hippy.adapter

import com.tencent.mtt.hippy.adapter.HippyViewMonitorAdapter
import com.tencent.mtt.hippy.uimanager.RenderNode
import com.tencent.qqmusic.innovation.common.logging.MLog
import java.lang.ref.WeakReference

class XpmHippyViewMonitorAdapter : HippyViewMonitorAdapter {
    companion object {
        const val TAG: String = "XpmHippyViewMonitorAdapter"
        const val HIPPY_PAGE_PREFIX = "HippyPage"

        /**
         * The location is split at every "-". So "HippyPage-home-List" gives "home",
         * "HippyPage-a-b-c" gives "a", and "Other-x" gives null.
         */
        fun getHippyPageName(location: String): String? {
            val splits = location.split("-")
            if (splits.size >= 2 && splits[0] == HIPPY_PAGE_PREFIX) {
                return splits[1]
            }
            return null
        }

        /**
         * Needs at least three segments, so "HippyPage-home" gives null and "HippyPage-home-List"
         * gives "List".
         */
        fun getHippyViewClass(location: String): String? {
            val splits = location.split("-")
            if (splits.size >= 3 && splits[0] == HIPPY_PAGE_PREFIX) {
                return splits[2]
            }
            return null
        }
    }

    override fun onScrollEnd(page: String, viewClass: String, node: WeakReference<RenderNode>) {
        MLog.d(TAG, "[onScrollEnd] page: $page, class: $viewClass, node: ${node.get()?.id}")
    }

    override fun onScrollStart(page: String, viewClass: String, node: WeakReference<RenderNode>) {
        MLog.d(TAG, "[onScrollStart] page: $page, class: $viewClass, node: ${node.get()?.id}")
    }
}
