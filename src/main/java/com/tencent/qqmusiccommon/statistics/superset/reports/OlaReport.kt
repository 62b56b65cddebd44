/*
 * Turns a list of device tags into report fields, one addValue call per tag in list order, with
 * tagKey as the name and tagValueName as the value.
 */
package com.tencent.qqmusiccommon.statistics.superset.reports

import app.ola.OlaDataDTO
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccommon.statistics.superset.manager.BaseReport

class OlaReport(tags: List<OlaDataDTO.Tag>) : BaseReport("device_tag", "", false) {

    companion object {
        private const val TAG = "OlaReport"
    }

    init {
        tags.forEach {
            addValue(it.tagKey, it.tagValueName)
        }
        // Logs each key and value joined with no separator, at error level.
        MLog.e(TAG, tags.map { it.tagKey + it.tagValueName }.toString())
    }
}
