/*
 * Holds one smart-box response: its suggestion items, search_id and total_num.
 */
package com.tencent.qqmusic.data.find.dto

data class SmartBoxDTO(
    val items: List<SmartBoxItem>,
    val search_id: String,
    val total_num: Int
)
