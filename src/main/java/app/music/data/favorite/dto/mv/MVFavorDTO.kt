package app.music.data.favorite.dto.mv

import com.google.gson.annotations.SerializedName

/**
 * Unlike the album DTO, fields are non-null with defaults, so an absent mvlist reads as an empty
 * list.
 */
data class MVFavorDTO(
    @SerializedName("code")
    val code: Int = 0,
    @SerializedName("hasmore")
    val hasmore: Int = 0,
    @SerializedName("msg")
    val msg: String = "",
    @SerializedName("mvlist")
    val mvlist: List<MVDetail> = listOf(),
    @SerializedName("subcode")
    val subcode: Int = 0,
    @SerializedName("total")
    val total: Int = 0
) {
    /**
     * Properties are var so copyFrom can overwrite them in place.
     */
    data class MVDetail(
        @SerializedName("id")
        var id: Int = 0,
        @SerializedName("mid")
        var mid: String = "",
        @SerializedName("mv_name")
        var mvName: String = "",
        @SerializedName("mv_picurl")
        var mvPicurl: String = "",
        @SerializedName("playcount")
        var playcount: Long = 0,
        @SerializedName("publish_date")
        var publishDate: Long = 0,
        @SerializedName("singer")
        var singer: List<Any?> = listOf(),
        @SerializedName("singer_id")
        var singerId: Long = 0,
        @SerializedName("singer_mid")
        var singerMid: String = "",
        @SerializedName("singer_name")
        var singerName: String = "",
        @SerializedName("status")
        var status: Int = 0,
        @SerializedName("time")
        var time: Int = 0,
        @SerializedName("type")
        var type: Int = 0,
        @SerializedName("uploader_encuin")
        var uploaderEncuin: String = "",
        @SerializedName("uploader_nick")
        var uploaderNick: String = "",
        @SerializedName("vid")
        var vid: String = "",
        var publishDateStr: String = "",
        @SerializedName("icon_type")
        var icon_type: Int = 0,
    ) {
        /**
         * Overwrites this instance field by field, so holders of this object see the new values;
         * the singer list is shared, not copied. A field added to MVDetail must be added here too
         * or it keeps its old value.
         */
        fun copyFrom(mv: MVDetail) {
            id = mv.id
            mid = mv.mid
            mvName = mv.mvName
            mvPicurl = mv.mvPicurl
            playcount = mv.playcount
            publishDate = mv.publishDate
            singer = mv.singer
            singerId = mv.singerId
            singerMid = mv.singerMid
            singerName = mv.singerName
            status = mv.status
            time = mv.time
            type = mv.type
            uploaderEncuin = mv.uploaderEncuin
            uploaderNick = mv.uploaderNick
            vid = mv.vid
            publishDateStr = mv.publishDateStr
            icon_type = mv.icon_type

        }
    }
}
