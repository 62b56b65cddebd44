/*
 * Sends a search event as a side effect of construction. The init block logs the arguments, adds
 * the search id, status, keyword and error code under the KEY_ names, then calls report(). One
 * instance therefore means one report, with no further call needed.
 */
package com.tencent.qqmusiccommon.statistics.superset.reports

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccommon.statistics.superset.manager.BaseReport

class SearchReport(
    searchId: String,
    status: Int,
    keyword: String,
    errCode: String? = null
) : BaseReport("search", "event_xmsearch", false) {
    val KEY_SEARCH_ID = "search_id"        //唯一标识本次搜索行为的ID
    val KEY_SEARCH_STATUS = "search_status"    //搜索结果状态，0 成功 ，1 失败
    val KEY_KEYWORD = "keyword"           //search key
    val KEY_ERROR_CODE = "error_code"       //搜索失败错误原因编码

    init {
        MLog.d(
            TAG,
            "SearchReport " + searchId + " " + status + " " + keyword + " " + errCode
        );
        addValue(KEY_SEARCH_ID, searchId)
        addValue(KEY_SEARCH_STATUS, status)
        addValue(KEY_KEYWORD, keyword)
        // errCode defaults to null and is added as is.
        addValue(KEY_ERROR_CODE, errCode)
        report()
    }

    companion object {
        private const val TAG = "SearchReport"
        /**
         * Values for the status constructor argument.
         */
        const val SEARCH_STATUS_SUCCEED = 0
        const val SEARCH_STATUS_FAIL = 1
    }
}
