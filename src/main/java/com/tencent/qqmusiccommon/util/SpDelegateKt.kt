/*
 * Holds the shared name of the default preferences file.
 */
@file:JvmName("SpDelegateKt")

package com.tencent.qqmusiccommon.util

const val SP_DEFAULT = "default"
