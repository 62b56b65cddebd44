/*
 * Convert counts to Int milliseconds, for example getDays(1) gives 86400000.
 */
package com.tencent.qqmusiccommon.upload.feedback

fun getDays(count: Int) = getHours(count) * 24

fun getHours(count: Int) = getMinutes(count) * 60

fun getMinutes(count: Int) = getSeconds(count) * 60

fun getSeconds(count: Int) = count * 1000
