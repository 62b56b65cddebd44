/*
 * Maps the JSON of a top-list detail response through Gson into a `TopListDetailDTO`, which holds
 * a nested `Data` block of list metadata and a list of songs. Every property is nullable with a
 * `null` default, so a JSON key that is absent or null leaves the property `null`, and callers
 * must check each value before using it.
 */
package com.tencent.qqmusiclite.data.dto.toplist

import androidx.annotation.Keep
import com.tencent.qqmusiclite.data.dto.songinfo.SongInfoDTO
import com.google.gson.annotations.SerializedName

@Keep
data class TopListDetailDTO(
    @SerializedName("data")
    val `data`: Data? = null,
    @SerializedName("songInfoList")
    val songInfoList: List<SongInfoDTO>? = null
) {
    /**
     * The JSON keys are case-sensitive and not uniform: "AdShareContent" starts with a capital
     * letter and "url_key" uses an underscore. Each key must match the payload exactly. The
     * `List<Any>` fields have no element type, so Gson fills them with its generic types, for
     * example turning a JSON number into a `Double` rather than an `Int`.
     */
    @Keep
    data class Data(
        @SerializedName("abt")
        val abt: String? = null,
        @SerializedName("adClickUrl")
        val adClickUrl: String? = null,
        @SerializedName("adExposureUrl")
        val adExposureUrl: String? = null,
        @SerializedName("adJumpUrl")
        val adJumpUrl: String? = null,
        @SerializedName("AdShareContent")
        val adShareContent: String? = null,
        @SerializedName("bannerText")
        val bannerText: String? = null,
        @SerializedName("cityId")
        val cityId: Int? = null,
        @SerializedName("cornerMark")
        val cornerMark: Int? = null,
        @SerializedName("frontPicUrl")
        val frontPicUrl: String? = null,
        @SerializedName("h5JumpUrl")
        val h5JumpUrl: String? = null,
        @SerializedName("headPicUrl")
        val headPicUrl: String? = null,
        @SerializedName("intro")
        val intro: String? = null,
        @SerializedName("listenNum")
        val listenNum: Long? = null,
        @SerializedName("mbFrontLogoUrl")
        val mbFrontLogoUrl: String? = null,
        @SerializedName("mbFrontPicUrl")
        val mbFrontPicUrl: String? = null,
        @SerializedName("mbHeadLogoUrl")
        val mbHeadLogoUrl: String? = null,
        @SerializedName("mbHeadPicUrl")
        val mbHeadPicUrl: String? = null,
        @SerializedName("musichallPicUrl")
        val musichallPicUrl: String? = null,
        @SerializedName("musichallSubtitle")
        val musichallSubtitle: String? = null,
        @SerializedName("musichallTitle")
        val musichallTitle: String? = null,
        @SerializedName("pcSubTopIds")
        val pcSubTopIds: List<Any>? = null,
        @SerializedName("pcSubTopTitles")
        val pcSubTopTitles: List<Any>? = null,
        @SerializedName("period")
        val period: String? = null,
        @SerializedName("provId")
        val provId: Int? = null,
        @SerializedName("recType")
        val recType: Int? = null,
        @SerializedName("rt")
        val rt: Int? = null,
        @SerializedName("sinceCV")
        val sinceCV: Int? = null,
        @SerializedName("specialScheme")
        val specialScheme: String? = null,
        @SerializedName("subTopIds")
        val subTopIds: List<Any>? = null,
        @SerializedName("title")
        val title: String? = null,
        @SerializedName("titleDetail")
        val titleDetail: String? = null,
        @SerializedName("titleShare")
        val titleShare: String? = null,
        @SerializedName("titleSub")
        val titleSub: String? = null,
        @SerializedName("tjreport")
        val tjreport: String? = null,
        @SerializedName("topId")
        val topId: Int? = null,
        @SerializedName("topType")
        val topType: Int? = null,
        @SerializedName("totalNum")
        val totalNum: Long? = null,
        @SerializedName("updateTime")
        val updateTime: String? = null,
        @SerializedName("updateTips")
        val updateTips: String? = null,
        @SerializedName("updateType")
        val updateType: Int? = null,
        @SerializedName("url_key")
        val urlKey: String? = null,
        @SerializedName("url_params")
        val urlParams: String? = null
    )
}
