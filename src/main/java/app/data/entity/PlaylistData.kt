package app.data.entity

import com.tencent.qqmusic.core.song.SongInfo

/**
 * One playlist as the detail pages show it: the header fields of the playlist info, its creator
 * (null when the server names none) and the songs loaded so far. songs is a var because the view
 * model merges further pages and search results into it.
 */
data class PlaylistData(
    val id: Long = 0,
    val dirId: Int = 0,
    val title: String = "",
    val description: String = "",
    val imgUrl: String = "",
    val songNum: Int = 0,
    val creator: BasicUserInfo? = null,
    var songs: List<SongInfo> = emptyList(),
    val creatorIsSelf: Boolean = false,
    val orderNum: Long = 0,
    val listenerNum: Long = 0
) {
    /** The loaded songs, under the name the list pages use. */
    val songList: List<SongInfo>
        get() = songs

    /** The number of songs in the whole playlist, which can exceed the songs loaded so far. */
    val totalSongNum: Int
        get() = songNum

    /** The creator, under the name the header uses. */
    val user: BasicUserInfo?
        get() = creator

    /** The user's own favourites list, which the server files under dirid 201. */
    val isMyFavorite: Boolean
        get() = dirId == 201

    /** How many users collected the playlist, as shown next to the collect button. */
    val favCount: String
        get() = orderNum.toString()

    /** Whether the data came from a cache rather than the server; the server load gives false. */
    val isFromCache: Boolean
        get() = false

    /** The playlist a song removal targets: the server deletes by dirid. */
    val targetType: Int
        get() = dirId

    /** A copy whose loaded songs no longer hold song, and whose count drops by the songs removed. */
    fun withoutSong(song: SongInfo): PlaylistData =
        songs.filter { it != song }.let { copy(songs = it, songNum = songNum - (songs.size - it.size)) }
}
