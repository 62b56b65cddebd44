/*
 * Sends Habo statistics through VelocityStatistics, with optional sampling. reportHabo passes a
 * fixed 70 ahead of the module and action, while reportMagicHabo passes the module and action
 * straight through. Both clear the CGI and WNS flags before EndBuildXml.
 */
package com.tencent.qqmusiccommon.statistics.habo

import com.tencent.qqmusiccommon.statistics.VelocityStatistics

fun reportHabo(module: Int, action: Int, extraData: String = "", sampling: Int = 0) {
    // A sampling of 0 always reports. Sampling 5 reports only when the current millisecond count
    // is divisible by 5, which is roughly one call in five.
    if (sampling == 0 || random(sampling)) {
        VelocityStatistics(70, module.toLong(), action, extraData)
            .apply {
                setIsCgi(false)
                setIsWns(false)
            }.EndBuildXml()
    }
}

fun reportHabo(module: Int, action: Int) {
    reportHabo(module, action, "", 0)
}

fun reportHabo(module: Int, action: Int, sampling: Int) {
    reportHabo(module, action, "", sampling)
}

fun reportMagicHabo(module: Int, action: Long, sampling: Int): Boolean {
    if (sampling == 0 || random(sampling)) {
        VelocityStatistics(module, action)
            .apply {
                setIsCgi(false)
                setIsWns(false)
            }
            .EndBuildXml()
        // The result tells the caller whether this call passed sampling and was sent.
        return true
    }
    return false
}

fun reportMagicHabo(module: Int, action: Int) {
    reportMagicHabo(module, action.toLong(), 5)
}

/**
 * Samples by the current time: true about once in [sampling] calls.
 */
fun random(sampling: Int) = (System.currentTimeMillis() % sampling == 0L)
