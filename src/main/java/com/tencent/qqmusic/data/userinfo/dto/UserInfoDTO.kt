/*
 * Describes the JSON shape of a user-profile response so Gson can turn it into Kotlin objects. The
 * outer class holds the status code, error message and identity hints, and nests profile,
 * celebrity and pendant details as their own classes. Gson matches each JSON key to a property
 * through its SerializedName annotation rather than the Kotlin name, so vec_identify fills
 * vecIdentify. Data only flows from parsed JSON into these immutable values, with no methods or
 * shared state.
 */
package com.tencent.qqmusic.data.userinfo.dto

import com.google.gson.annotations.SerializedName

/**
 * Being data classes, two instances with equal field values compare equal, and copy derives a
 * changed instance without altering the parsed one.
 */
data class UserInfoDTO(
    @SerializedName("code") val code: Int,
    @SerializedName("errMsg") val errMsg: String,
    @SerializedName("identify") val identify: Int,
    @SerializedName("identifyHintURL") val identifyHintURL: String,
    @SerializedName("identifyHintMsg") val identifyHintMsg: String,
    @SerializedName("info") val info: Info,
    @SerializedName("celebrityInfo") val celebrityInfo: CelebrityInfo,
    @SerializedName("pendantInfo") val pendantInfo: PendantInfo
) {
    /**
     * Fields typed Any hold whatever Gson builds for the raw JSON value, such as a map for an
     * object, a list for an array or a Double for a number, so callers must check the runtime type
     * before use.
     */
    data class Info(
        @SerializedName("nick") val nick: String,
        @SerializedName("logo") val logo: String,
        @SerializedName("hasUnuditLogo") val hasUnuditLogo: Int,
        @SerializedName("gender") val gender: Int,
        @SerializedName("birthday") val birthday: Int,
        @SerializedName("country") val country: String,
        @SerializedName("province") val province: String,
        @SerializedName("city") val city: String,
        @SerializedName("area") val area: String,
        @SerializedName("detailLoc") val detailLoc: String,
        @SerializedName("phone") val phone: String,
        @SerializedName("email") val email: String,
        @SerializedName("school") val school: String,
        @SerializedName("intro") val intro: String,
        @SerializedName("alterTs") val alterTs: Int,
        @SerializedName("registerIP") val registerIP: String,
        @SerializedName("registerDate") val registerDate: Int,
        @SerializedName("metaData") val metaData: String,
        @SerializedName("status") val status: Any,
        @SerializedName("retCode") val retCode: Int,
        @SerializedName("singerID") val singerID: Int,
        @SerializedName("identify") val identify: Int,
        @SerializedName("types") val types: Any,
        @SerializedName("ifpicurl") val ifpicurl: String,
        @SerializedName("extra") val extra: String,
        @SerializedName("relSingerIDs") val relSingerIDs: Any
    )

    /**
     * Its pendantInfo property resolves to the PendantInfo nested just below, not the outer one,
     * because Kotlin looks in the innermost scope first.
     */
    data class CelebrityInfo(
        @SerializedName("uin") val uin: Int,
        @SerializedName("name") val name: String,
        @SerializedName("pic") val pic: String,
        @SerializedName("vec_identify") val vecIdentify: Any,
        @SerializedName("vec_type") val vecType: Any,
        @SerializedName("desc") val desc: String,
        @SerializedName("phonenum") val phonenum: String,
        @SerializedName("extra") val extra: String,
        @SerializedName("status") val status: Int,
        @SerializedName("singerid") val singerid: Int,
        @SerializedName("ifpicurl") val ifpicurl: String,
        @SerializedName("write_article") val writeArticle: String,
        @SerializedName("create_radio") val createRadio: String,
        @SerializedName("radio_broadcast") val radioBroadcast: String,
        @SerializedName("video_broadcast") val videoBroadcast: String,
        @SerializedName("top_comment") val topComment: String,
        @SerializedName("video_check_later") val videoCheckLater: String,
        @SerializedName("vec_rel_singer_id") val vecRelSingerId: Any,
        @SerializedName("retCode") val retCode: Int,
        @SerializedName("pendantInfo") val pendantInfo: PendantInfo
    ) {
        data class PendantInfo(
            @SerializedName("staticImg") val staticImg: String,
            @SerializedName("dynamicImg") val dynamicImg: String,
            @SerializedName("status") val status: Int
        )
    }

    /**
     * Has the same fields as CelebrityInfo.PendantInfo but is a separate type, and it is the type
     * of the top-level pendantInfo, so values of the two cannot be swapped.
     */
    data class PendantInfo(
        @SerializedName("staticImg") val staticImg: String,
        @SerializedName("dynamicImg") val dynamicImg: String,
        @SerializedName("status") val status: Int
    )
}
