package app.favorite.mv

import com.google.gson.annotations.SerializedName

/**
 * Unlike the album DTO, fields are non-null with defaults, so an absent mvList reads as an empty
 * list.
 */
data class MvFavorDto(
    @SerializedName("code")
    val code: Int = 0,
    @SerializedName("hasmore")
    val hasmore: Int = 0,
    @SerializedName("msg")
    val msg: String = "",
    @SerializedName("mvlist")
    val mvList: List<MvDetail> = listOf(),
    @SerializedName("subcode")
    val subcode: Int = 0,
    @SerializedName("total")
    val total: Int = 0
) {
    /**
     * Properties are var so copyFrom can overwrite them in place.
     */
    data class MvDetail(
        @SerializedName("id")
        var id: Int = 0,
        @SerializedName("mid")
        var mid: String = "",
        @SerializedName("mv_name")
        var mvName: String = "",
        @SerializedName("mv_picurl")
        var mvPicUrl: String = "",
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
        var iconType: Int = 0,
    ) {
        /**
         * Overwrites this instance field by field, so holders of this object see the new values;
         * the singer list is shared, not copied. A field added to MvDetail must be added here too
         * or it keeps its old value.
         */
        fun copyFrom(mv: MvDetail) {
            id = mv.id
            mid = mv.mid
            mvName = mv.mvName
            mvPicUrl = mv.mvPicUrl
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
            iconType = mv.iconType

        }
    }
}
