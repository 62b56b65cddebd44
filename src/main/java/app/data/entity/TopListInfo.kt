package app.data.entity

import com.tencent.qqmusic.core.song.SongInfo

/**
 * One chart as its detail page shows it: the header texts and pictures and the songs of the
 * current period, in chart order.
 */
data class TopListInfo(
    val id: Int = 0,
    val name: String = "",
    val description: String = "",
    val collectCount: Long = 0,
    val songCount: Long = 0,
    val coverImageUrl: String = "",
    val period: String = "",
    val coverSquareImageUrl: String = "",
    val titleDetail: String = "",
    val updateTerm: String = "",
    val songs: List<SongInfo> = emptyList()
) {
    /** The chart name, under the name the title bar uses. */
    val title: String
        get() = name

    /** The header picture. */
    val picUrl: String
        get() = coverImageUrl

    /** When the chart was last updated, as the server words it. */
    val updateTime: String
        get() = updateTerm
}
