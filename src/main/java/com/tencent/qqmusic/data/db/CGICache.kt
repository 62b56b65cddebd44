/*
 * Immutable value record that pairs two string keys with an expiry time and string content.
 */
package com.tencent.qqmusic.data.db

data class CGICache(
    val dbKey: String,
    val cgiKey: String,
    val expireTime: Long,
    val content: String,
)
