/*
 * Describes a single video's details as Gson builds it from JSON, reusing Filesize, PayInfo and
 * Singer and adding a VideoPay object, star fields and quality fields. It shares most keys with
 * RelativeMVInfo but types sid and pubdate as Long, so values that fit here may not fit the Int
 * fields of that class.
 */
package app.video.detail

import com.google.gson.annotations.SerializedName

/**
 * The property uploader_nick keeps its snake_case name, so Kotlin callers must use that spelling,
 * while its annotation binds it to the same JSON key as in RelativeMVInfo.
 */
data class VideoInfoItemResp(
    @SerializedName("cover_pic")
    val coverPic: String,
    @SerializedName("definition_grade")
    val definitionGrade: Int,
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
    val pubdate: Long,
    @SerializedName("quality_level")
    val qualityLevel: Int,
    @SerializedName("sid")
    val sid: Long,
    @SerializedName("singers")
    val singers: List<Singer>,
    @SerializedName("type")
    val type: Int,
    @SerializedName("vid")
    val vid: String,
    @SerializedName("video_switch")
    val videoSwitch: Int,
    @SerializedName("is_star")
    val isStar: Int,
    @SerializedName("star_cnt")
    val starCnt: Long,
    @SerializedName("uploader_nick")
    val uploader_nick: String, // 上传者的名字
    @SerializedName("new_switch")
    val newSwitch: Long,
    @SerializedName("related_songs")
    val relatedSongs: List<Long>,
    @SerializedName("video_pay")
    val videoPay: VideoPay
)
