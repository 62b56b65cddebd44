/*
 * Holds one suggestion entry: hint, hint_hilight and an integer type.
 */
package com.tencent.qqmusic.data.find.dto

data class SmartBoxItem(
    val hint: String,
    val hint_hilight: String,
    val type: Int
)
