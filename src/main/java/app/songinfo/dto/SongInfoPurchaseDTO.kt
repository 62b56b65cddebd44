/*
 * Gson-mapped holders for a song list with purchase details: the outer object carries an owner
 * flag, a return code, a total and the per-song entries, and each entry holds album, singer, pay
 * and file-size fields keyed by the JSON names.
 */
package app.songinfo.dto

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also emits a no-argument constructor and Gson keeps
 * these defaults for absent keys; an explicit JSON null still overwrites the nullable fields.
 */
data class SongInfoPurchaseDTO(
    @SerializedName("isOwner") var isOwner: Int? = 0,
    @SerializedName("ret") var ret: Int? = 0,
    @SerializedName("songlist") var songlist: List<SongInfoResp>? = listOf(),
    @SerializedName("total") var total: Int = 0,
) {
    /**
     * Among this entry's ID fields, songid alone is non-null, so it reads as 0L rather than null
     * when its key is absent.
     */
    data class SongInfoResp(
        @SerializedName("album_pmid") var albumPmid: String? = "",
        @SerializedName("albumid") var albumid: Int? = 0,
        @SerializedName("albummid") var albummid: String? = "",
        @SerializedName("albumname") var albumname: String? = "",
        @SerializedName("isonly") var isonly: Int? = 0,
        @SerializedName("ispaymonth") var ispaymonth: Int? = 0,
        @SerializedName("paystatus") var paystatus: Int? = 0,
        @SerializedName("singerid") var singerid: Int? = 0,
        @SerializedName("singermid") var singermid: String? = "",
        @SerializedName("singername") var singername: String? = "",
        @SerializedName("size320") var size320: Int? = 0,
        @SerializedName("sizeape") var sizeape: Int? = 0,
        @SerializedName("sizeflac") var sizeflac: Int? = 0,
        @SerializedName("songid") var songid: Long = 0L,
        @SerializedName("songmid") var songmid: String? = "",
        @SerializedName("songname") var songname: String? = "",
        @SerializedName("time") var time: Int? = 0,
        @SerializedName("vid") var vid: Int? = 0
    )
}
