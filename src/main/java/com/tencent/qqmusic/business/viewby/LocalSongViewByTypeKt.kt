@file:JvmName("LocalSongViewByTypeKt")

package com.tencent.qqmusic.business.viewby

const val VIEW_BY_SONG = 0
const val VIEW_BY_SINGER = 1
const val VIEW_BY_ALBUM = 2
const val VIEW_BY_DIR = 3

/**
 * Converts a [LocalSongViewByType] value to the matching local bundle data type.
 */
@LocalSongViewByType
fun @receiver:LocalSongViewByType Int.viewByTypeToLocalBundleDatas() = when (this) {
    // The results do not equal the view-by constants. VIEW_BY_SONG and any unknown value map to 1.
    VIEW_BY_ALBUM -> 3
    VIEW_BY_SINGER -> 2
    VIEW_BY_DIR -> 7
    else -> 1
}
