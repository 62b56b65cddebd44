package app.video.detail

import com.google.gson.annotations.SerializedName as c_2

/**
 * Shares most fields with VideoInfoItemResp, but pubdate and sid are Int here and Long there, so
 * moving values between them needs conversion. It adds uploader follower, avatar, encuin and uin
 * fields and lacks the star, quality and videoPay fields.
 */
data class RelativeMVInfo(
    @c_2("aspect_state")
    val aspectState: Int,
    @c_2("code")
    val code: Int,
    @c_2("cover_pic")
    val coverPic: String,
    @c_2("desc")
    val desc: String,
    @c_2("duration")
    val duration: Long,
    @c_2("extern_id")
    val externId: String,
    @c_2("fileid")
    val fileid: String,
    @c_2("filesize")
    val filesize: Filesize,
    @c_2("gmid")
    val gmid: String,
    @c_2("isfav")
    val isfav: Int,
    @c_2("msg")
    val msg: String,
    @c_2("name")
    val name: String,
    @c_2("pay")
    val pay: Int,
    @c_2("pay_info")
    val payInfo: PayInfo,
    @c_2("playcnt")
    val playcnt: Long,
    @c_2("pubdate")
    val pubdate: Int,
    @c_2("related_songs")
    val relatedSongs: List<Long>,
    @c_2("sid")
    val sid: Int,
    @c_2("singers")
    val singers: List<Singer>,
    @c_2("type")
    val type: Int,
    @c_2("uploader_encuin")
    val uploaderEncuin: String,
    @c_2("uploader_follower_num")
    val uploaderFollowerNum: Int,
    @c_2("uploader_hasfollow")
    val uploaderHasfollow: Int,
    @c_2("uploader_headurl")
    val uploaderHeadurl: String,
    @c_2("uploader_nick")
    val uploaderNick: String,
    @c_2("uploader_uin")
    val uploaderUin: String,
    @c_2("vid")
    val vid: String,
    @c_2("video_switch")
    val videoSwitch: Int
)
