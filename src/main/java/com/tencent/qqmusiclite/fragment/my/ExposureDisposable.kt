/*
 * When disposed, sends a ClickExpoReport built with 6000396 and 2, holding how long it existed
 * since startTime.
 */
package com.tencent.qqmusiclite.fragment.my

import com.tencent.qqmusiccommon.statistics.superset.reports.ClickExpoReport
import androidx.compose.runtime.DisposableEffectResult

class ExposureDisposable(private val startTime: Long) : DisposableEffectResult {

    override fun dispose() {
        ClickExpoReport(
            6000396,
            2,
        ).apply {
            // startTime 1000 and a current time of 4500 give 3500; startTime must come from the
            // same wall clock.
            addValue(
                "exposure_duration",
                System.currentTimeMillis() - startTime
            )
        }.report()
    }
}
