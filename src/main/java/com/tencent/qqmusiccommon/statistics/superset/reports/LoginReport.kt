/*
 * Builds a login event whose result and error code use the key names shared from LoginReportKt;
 * error defaults to "0".
 */
package com.tencent.qqmusiccommon.statistics.superset.reports

import com.tencent.qqmusiccommon.statistics.superset.manager.BaseReport

class LoginReport(
    val result: Int,
    val error: String = "0",
    val accountType: Int
) : BaseReport("login", "event_xmlogin", true) {

    init {
        addValue(REPORT_KEY_RESULT, result)
        addValue(REPORT_KEY_ERRORCODE, error)
        addValue("account_type", accountType)
    }
}
