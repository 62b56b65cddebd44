/*
 * Declares a payment event report that adds no fields of its own.
 */
package com.tencent.qqmusiccommon.statistics.superset.reports

import com.tencent.qqmusiccommon.statistics.superset.manager.BaseReport

class PayReport : BaseReport("payment", "event_xmpayment", true)
