/*
 * Builds an account binding event report: init copies each constructor value into a named field
 * through addValue, along with a fixed origin_account_type.
 */
package com.tencent.qqmusiccommon.statistics.superset.reports

import com.tencent.qqmusiccommon.statistics.superset.manager.BaseReport

class AccountBindingReport(
    val partnerAccountId: String,
    val action: Int,
    val result: Int,
    val startTime: String,
    val endTime: String,
    val message: String = "",
) : BaseReport("bonding", "event_xmaccountbond", true) {

    init {
        // This value is a fixed string that does not depend on any input, and message is still
        // sent when it keeps its empty default.
        addValue("origin_account_type", "xiaomi")
        addValue("action_type", action)
        addValue("origin_account", partnerAccountId)
        addValue("bonding_status", result)
        addValue("start_time", startTime)
        addValue("message", message)
        addValue("end_time", endTime)
    }
}
