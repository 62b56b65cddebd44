/*
 * start_type codes; code 4 is sent by DauReport's fifteen-minute foreground timer.
 */
package com.tencent.qqmusiccommon.statistics.superset.reports

const val DAU_REPORT_TYPE_FORGROUND = 1
const val DAU_REPORT_TYPE_BACKGROUND = 2
const val DAU_REPORT_TYPE_LOGIN = 3
const val DAU_REPORT_TYPE_FORGROUND_15MINUTES = 4
