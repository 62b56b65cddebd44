/*
 * Mutable Gson model of one singer album; keys missing from the JSON leave the defaults of 0 or an
 * empty string.
 */
package com.tencent.qqmusic.data.singer.dto

import com.google.gson.annotations.SerializedName

class SingerAlbumInfo {
    /**
     * The JSON key is spelled albumID, with a capital D, unlike albumMid.
     */
    @SerializedName("albumID")
    var albumId: Long = 0
    @SerializedName("totalNum")
    var totalNum: Int = 0
    @SerializedName("albumMid")
    var albumMid: String? = ""
    @SerializedName("albumName")
    var albumName: String = ""
    @SerializedName("publishDate")
    var publishDate: String = ""
    @SerializedName("albumTranName")
    var albumTranName: String = ""
    /**
     * The value read from the JSON key pmid is stored in the property pic.
     */
    @SerializedName("pmid")
    var pic: String = ""
}
