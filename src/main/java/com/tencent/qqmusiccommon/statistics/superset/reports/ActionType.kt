/*
 * Integer codes for the follow and like actions, starting at one.
 */
package com.tencent.qqmusiccommon.statistics.superset.reports

object ActionType {
    const val FOLLOW = 1
    const val LIKE = 2
}
