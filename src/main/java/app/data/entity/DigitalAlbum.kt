/*
 * Mutable album record whose pmid field is spliced into a fixed image address to form its cover
 * URL.
 */
package app.data.entity

data class DigitalAlbum(
    var albumid: Long = 0L,
    var album_name: String = "",
    var song_num: Int = 0,
    var singer: String = "",
    var album_url: String = "",
    var album_pmid: String = "",
) {
    /**
     * The string is built on each call, so later changes to album_pmid show up in the result.
     */
    fun buildCoverUrl(): String =
        "http://y.gtimg.cn/music/photo_new/T002R500x500M000$album_pmid.jpg?max_age=2592000"
}
