/*
 * Describes one related video as Gson builds it from JSON, nesting Filesize, PayInfo and a Singer
 * list beside uploader details held as plain strings and integers. Each field binds by its
 * annotation key, so renaming a Kotlin property leaves parsing unchanged, while a changed key
 * string stops that field from being filled.
 */
package app.video.detail

import com.google.gson.annotations.SerializedName

/**
 * Here pubdate and sid are Int, unlike the Long fields of the same keys in VideoInfoItemResp, so
 * values beyond Int range cannot be parsed into them; duration and playcnt use Long.
 */
data class RelativeMVInfo(
    @SerializedName("aspect_state")
    val aspectState: Int,
    @SerializedName("code")
    val code: Int,
    @SerializedName("cover_pic")
    val coverPic: String,
    @SerializedName("desc")
    val desc: String,
    @SerializedName("duration")
    val duration: Long,
    @SerializedName("extern_id")
    val externId: String,
    @SerializedName("fileid")
    val fileid: String,
    @SerializedName("filesize")
    val filesize: Filesize,
    @SerializedName("gmid")
    val gmid: String,
    @SerializedName("isfav")
    val isfav: Int,
    @SerializedName("msg")
    val msg: String,
    @SerializedName("name")
    val name: String,
    @SerializedName("pay")
    val pay: Int,
    @SerializedName("pay_info")
    val payInfo: PayInfo,
    @SerializedName("playcnt")
    val playcnt: Long,
    @SerializedName("pubdate")
    val pubdate: Int,
    @SerializedName("related_songs")
    val relatedSongs: List<Long>,
    @SerializedName("sid")
    val sid: Int,
    @SerializedName("singers")
    val singers: List<Singer>,
    @SerializedName("type")
    val type: Int,
    @SerializedName("uploader_encuin")
    val uploaderEncuin: String,
    @SerializedName("uploader_follower_num")
    val uploaderFollowerNum: Int,
    @SerializedName("uploader_hasfollow")
    val uploaderHasfollow: Int,
    @SerializedName("uploader_headurl")
    val uploaderHeadurl: String,
    @SerializedName("uploader_nick")
    val uploaderNick: String,
    @SerializedName("uploader_uin")
    val uploaderUin: String,
    @SerializedName("vid")
    val vid: String,
    @SerializedName("video_switch")
    val videoSwitch: Int
)
