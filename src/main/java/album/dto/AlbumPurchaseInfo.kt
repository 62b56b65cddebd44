/*
 * Describes an album listing reply: status fields ret and msg, counters such as delNum and total,
 * an isOwner value, and an albumlist of AlbumItem entries, each giving an album's name, ids, links
 * and singer.
 */
package album.dto

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also emits a no-argument constructor; a reflective JSON
 * reader can use it, which leaves these defaults in place for keys the reply omits.
 */
data class AlbumPurchaseInfo (
    @SerializedName("albumlist")
    val albumlist: List<AlbumItem>? = listOf(),
    @SerializedName("delNum")
    val delNum: Int? = 0,
    @SerializedName("isOwner")
    val isOwner: Int? = 0,
    @SerializedName("msg")
    val msg: String? = "",
    @SerializedName("ret")
    val ret: Int? = 0,
    @SerializedName("total")
    val total: Int = 0
) {
    /**
     * AlbumItem's defaults are empty strings and zeros, so when it is built through that
     * constructor an absent key reads as that value rather than null.
     */
    data class AlbumItem (
        @SerializedName("album_name")
        val albumName: String = "",
        @SerializedName("album_pmid")
        val albumPmid: String = "",
        @SerializedName("album_url")
        val albumUrl: String = "",
        @SerializedName("albumid")
        val albumId: Long = 0,
        @SerializedName("first_plate")
        val firstPlate: Int? = 0,
        @SerializedName("jump_url")
        val jumpUrl: String? = "",
        @SerializedName("plate_num")
        val plateNum: Int? = 0,
        @SerializedName("redpoint")
        val redpoint: Int? = 0,
        @SerializedName("singer")
        val singer: String = "",
        @SerializedName("singerid")
        val singerid: Int? = 0,
        @SerializedName("singermid")
        val singermid: String? = "",
        @SerializedName("song_num")
        val songNum: Int? = 0,
        @SerializedName("status")
        val status: Int? = 0,
        @SerializedName("time")
        val time: Int? = 0
    )
}
