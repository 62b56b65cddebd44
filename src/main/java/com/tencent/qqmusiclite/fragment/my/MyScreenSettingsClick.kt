/*
 * Handles a settings tap by sending a click report, then asking the model to open settings.
 */
package com.tencent.qqmusiclite.fragment.my

import com.tencent.qqmusiccommon.statistics.superset.reports.ClickExpoReport

internal class MyScreenSettingsClick(
    private val model: MyViewModel
) : (() -> Unit) {
    override fun invoke() {
        ClickExpoReport(1000042, 0).report()
        model.openSettings()
    }
}
