package app.video.detail

import com.google.gson.annotations.SerializedName as c_2

/**
 * Unlike RelativeMVInfo, pubdate and sid are Long here. Every property is non-nullable, including
 * videoPay. uploader_nick keeps a snake_case property name, while every other field here uses
 * camelCase.
 */
data class VideoInfoItemResp(
    @c_2("cover_pic")
    val coverPic: String,
    @c_2("definition_grade")
    val definitionGrade: Int,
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
    val pubdate: Long,
    @c_2("quality_level")
    val qualityLevel: Int,
    @c_2("sid")
    val sid: Long,
    @c_2("singers")
    val singers: List<Singer>,
    @c_2("type")
    val type: Int,
    @c_2("vid")
    val vid: String,
    @c_2("video_switch")
    val videoSwitch: Int,
    @c_2("is_star")
    val isStar: Int,
    @c_2("star_cnt")
    val starCnt: Long,
    @c_2("uploader_nick")
    val uploader_nick: String, // 上传者的名字
    @c_2("new_switch")
    val newSwitch: Long,
    @c_2("related_songs")
    val relatedSongs: List<Long>,
    @c_2("video_pay")
    val videoPay: VideoPay
)
