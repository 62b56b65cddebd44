/*
 * Immutable record for one entry with a URL, sizes, a directory and a file name; only the Int id
 * is required, and every other property is nullable, so readers must handle absent values.
 */
package com.tencent.qqmusic.data.db

/**
 * As a data class, its equals, hashCode and copy cover every property, including the generic t_
 * slots.
 */
data class DownloadEntity(
    val id: Int,
    val type: Int?,
    val state: Int?,
    val errorstate: Int?,
    val size: Long?,
    val url: String?,
    val t_int_0: Long?,
    val t_int_1: Int?,
    val t_int_2: Int?,
    val t_int_3: Int?,
    val t_long_0: Long?,
    val t_long_1: Long?,
    val t_long_2: Long?,
    val t_text_0: String?,
    val t_text_1: String?,
    val t_text_2: String?,
    val t_text_3: String?,
    val t_text_4: String?,
    val t_text_5: String?,
    val t_text_6: String?,
    val t_text_7: String?,
    val filedir: String?,
    val filename: String?,
    val size320: Long?,
    val sizeflac: Long?,
    val sizehires: Long?,
    val mid: String?,
    val media_mid: String?,
)
