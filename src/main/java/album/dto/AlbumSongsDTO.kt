/*
 * Describes an album's song listing: the album mid, a tips string, index, sort and totalNum
 * values, and Song entries pairing a SongInfoDTO with a listen count and upload time.
 */
package album.dto

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusiclite.data.dto.songinfo.SongInfoDTO

/**
 * Every property defaults to null, so readers must handle null for each one, songList included.
 */
data class AlbumSongsDTO(
    @SerializedName("albumMid")
    val albumMid: String? = null,
    @SerializedName("albumTips")
    val albumTips: String? = null,
    @SerializedName("index")
    val index: Int? = null,
    @SerializedName("songList")
    val songList: List<Song>? = null,
    @SerializedName("sort")
    val sort: Int? = null,
    @SerializedName("totalNum")
    val totalNum: Int? = null
) {
    data class Song(
        @SerializedName("listenCount")
        val listenCount: Long? = null,
        @SerializedName("songInfo")
        val songInfo: SongInfoDTO? = null,
        @SerializedName("uploadTime")
        val uploadTime: String? = null
    )
}
