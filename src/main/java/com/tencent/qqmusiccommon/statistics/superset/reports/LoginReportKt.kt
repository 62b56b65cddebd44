/*
 * Key names plus login result and account type codes for LoginReport; success is 0 and failure is
 * 1.
 */
package com.tencent.qqmusiccommon.statistics.superset.reports

const val REPORT_KEY_RESULT = "result"
const val REPORT_KEY_ERRORCODE = "error_code"

const val LOGIN_SUCCESS = 0 // 成功
const val LOGIN_FAIL = 1 // 失败

const val LOGIN_TYPE_QQ = 0
const val LOGIN_TYPE_WX = 1
