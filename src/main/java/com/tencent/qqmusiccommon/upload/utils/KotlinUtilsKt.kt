/*
 * Choose between two values or lazily computed alternatives by a nullable flag, where null counts
 * as false.
 */
@file:JvmName("KotlinUtilsKt")

package com.tencent.qqmusiccommon.upload.utils

fun <T> pick(b: Boolean?, o1: T, o2: T) = if (b == true) o1 else o2

fun <T> pickOrNull(b: Boolean?, v1: () -> T?) =
    if (b == true) v1() else null

fun <T> pick(b: Boolean?, v1: () -> T, v2: () -> T) = if (b == true) v1() else v2()
