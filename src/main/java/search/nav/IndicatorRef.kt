/*
 * Pairs a content type string with its song.
 */
package search.nav

import com.tencent.qqmusic.core.song.SongInfo

data class IndicatorRef(
    val contentType: String,
    val songInfo: SongInfo,
)
