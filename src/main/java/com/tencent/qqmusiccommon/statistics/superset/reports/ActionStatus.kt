/*
 * Integer codes for add and delete outcomes, with separate codes for failures.
 */
package com.tencent.qqmusiccommon.statistics.superset.reports

object ActionStatus {
    const val ADD = 0
    const val DELETE = 1
    const val ADD_FAIL = 2
    const val DELETE_FAIL = 3
}
