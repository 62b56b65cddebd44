/*
 * Shorthand that builds a ValidValueDelegate. Validation is skipped when none is given.
 */
@file:JvmName("ValidValueDelegateKt")

package com.tencent.qqmusiccommon.util

fun <T> valid(default: T, validate: ((T) -> Boolean)? = null, initializer: () -> T) = ValidValueDelegate(default, validate, initializer)
