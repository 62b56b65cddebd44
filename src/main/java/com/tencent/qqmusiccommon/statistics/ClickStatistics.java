package com.tencent.qqmusiccommon.statistics;

import com.tencent.qqmusiccommon.statistics.superset.reports.ClickExpoReport;

/**
 * One click on a numbered control. Creating it sends the report at once, as a click event with
 * the given id.
 */
public class ClickStatistics {

    private final int clickId;

    public ClickStatistics(int clickId) {
        this.clickId = clickId;
        new ClickExpoReport(clickId, ClickExpoReport.VALUE_ACTION_TYPE_CLICK).report();
    }

    public int getClickId() {
        return clickId;
    }
}
