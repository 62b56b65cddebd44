/*
 * Plain album record whose nullable fields all default to zero or empty.
 */
package com.tencent.qqmusic.core.song

data class Album(val id: Long? = 0L, val mid: String? = "", val name: String? = "")
