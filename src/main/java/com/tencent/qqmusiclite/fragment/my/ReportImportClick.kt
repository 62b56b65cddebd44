/*
 * Sends one ClickExpoReport built with 6000396 and 1, carrying no extra values.
 */
package com.tencent.qqmusiclite.fragment.my

import com.tencent.qqmusiccommon.statistics.superset.reports.ClickExpoReport

fun reportImportClick() {
    ClickExpoReport(
        6000396,
        1,
    ).report()
}
