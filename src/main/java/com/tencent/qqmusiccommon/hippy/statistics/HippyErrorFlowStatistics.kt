/*
 * Holds the fields of one Hippy error event (page, params, duration, stage, and crash class,
 * message, JS and native stacks) for statistics record 1000055.
 */
package com.tencent.qqmusiccommon.hippy.statistics

import com.tencent.qqmusiccommon.statistics.StaticsXmlBuilder

class HippyErrorFlowStatistics(
    val page: String,
    val params: String,
    val duration: Long,
    val stage: String,
    val crashClass: String,
    val crashMessage: String,
    val crashJsStack: String,
    val crashNativeStack: String
): StaticsXmlBuilder(1000055) {

    fun apply(){
    }
    companion object{

        var uploadLogCount = 0
    }
}
