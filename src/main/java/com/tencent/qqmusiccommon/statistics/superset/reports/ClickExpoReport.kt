/*
 * Builds a click or exposure event: init logs the action id and writes the action, guest, source
 * and exposure-status fields through addValue. actionType selects a click (0), an exposure start
 * (1) or an exposure end (2). The defaults describe a successful guest click with an empty source.
 */
package com.tencent.qqmusiccommon.statistics.superset.reports

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccommon.statistics.superset.manager.BaseReport

class ClickExpoReport(
    actionId: Int,
    actionType: Int = VALUE_ACTION_TYPE_CLICK,
    isGuest: Int = VALUE_IS_GUEST_YES,
    from: String = "",
    exposureStatus: Int = VALUE_EXPOSURE_STATUS_SUCCEED,
) : BaseReport("clkexpo", "event_xmclkexpo", false) {

    companion object {
        private const val TAG = "ClickReport"

        const val VALUE_ACTION_TYPE_CLICK = 0
        const val VALUE_ACTION_TYPE_START_EXPO = 1
        const val VALUE_ACTION_TYPE_END_EXPO = 2

        const val KEY_CONTENT_ID = "content_id"
        const val KEY_CONTENT_TYPE = "content_type"
        const val KEY_IS_GUEST = "is_guest"
        const val VALUE_IS_GUEST_NO = 0
        const val VALUE_IS_GUEST_YES = 1

        const val KEY_FROM = "from"
        const val KEY_EXPOSURE_STATUS = "exposure_status"
        const val VALUE_EXPOSURE_STATUS_SUCCEED = 0
        const val VALUE_EXPOSURE_STATUS_FAIL = 1

        const val KEY_EXPOSURE_DURATION = "exposure_duration"
    }

    /**
     * Two-argument overload that passes the same defaults the primary constructor declares, so
     * guest is 1, from is empty and exposure status is success.
     */
    constructor(actionId: Int, actionType: Int) : this(actionId, actionType, VALUE_IS_GUEST_YES, "", VALUE_EXPOSURE_STATUS_SUCCEED)

    init {
        MLog.d(TAG, "ClickReport ${actionId}")
        addValue(KEY_ACTION_ID, actionId)
        addValue(KEY_ACTION_TYPE, actionType)
        addValue(KEY_IS_GUEST, isGuest)
        addValue(KEY_FROM, from)
        addValue(KEY_EXPOSURE_STATUS, exposureStatus)
    }
}
