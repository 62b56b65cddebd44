/*
 * Builds a like or follow event from ActionType, ActionStatus and ContentType codes plus a source
 * and a content id; error_code defaults to empty.
 */
package com.tencent.qqmusiccommon.statistics.superset.reports

import com.tencent.qqmusiccommon.statistics.superset.manager.BaseReport

class LikeFollowReport(
    actionType: Int,
    actionStatus: Int,
    from: String,
    content_id: String,
    content_type: String,
    error_code: String = "",
) : BaseReport("likefollow", "event_xmlike", false) {

    companion object {
        private const val TAG = "ClickReport"
    }

    init {
        addValue("action_type", actionType)
        addValue("action_status", actionStatus)
        addValue("from", from)
        // action_id is always sent empty, because no constructor parameter feeds it.
        addValue("action_id", "")
        addValue("content_id", content_id)
        addValue("content_type", content_type)
        addValue("error_code", error_code)
    }
}
