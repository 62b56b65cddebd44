/*
 * A HybridFragment that sends a click/exposure report each time it resumes.
 */
package com.tencent.qqmusiccommon.hybrid

import com.tencent.qqmusiccommon.statistics.superset.reports.ClickExpoReport

class ChildModeFragment : HybridFragment(
) {
    override fun onResume() {
        super.onResume()
        ClickExpoReport(5001909, 1).report()
    }
}
