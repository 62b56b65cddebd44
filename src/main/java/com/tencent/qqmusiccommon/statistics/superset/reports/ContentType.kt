/*
 * String values for a content_type field: song, album, singer and playlist.
 */
package com.tencent.qqmusiccommon.statistics.superset.reports

object ContentType {
    const val SONG = "song"
    const val ALBUM = "album"
    const val SINGER = "singer"
    const val PLAYLIST = "playlist"
}
