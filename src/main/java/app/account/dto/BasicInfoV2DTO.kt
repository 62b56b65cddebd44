/*
 * Describes the JSON shape of a user's basic profile for Gson. Each property is bound to its JSON
 * key by @SerializedName and defaults to null, so a key missing from the payload leaves that field
 * null.
 */
package app.account.dto

import com.google.gson.annotations.SerializedName

/**
 * The two list fields are typed List<Any>, so Gson fills them with whatever the JSON holds, for
 * example numbers as Double.
 */
data class BasicInfoV2DTO(
    @SerializedName("desc") val desc: String? = null,
    @SerializedName("extra") val extra: String? = null,
    @SerializedName("headurl") val headurl: String? = null,
    @SerializedName("identify") val identify: Int? = null,
    @SerializedName("ifpicurl") val ifpicurl: String? = null,
    @SerializedName("mark") val mark: String? = null,
    @SerializedName("nick") val nick: String? = null,
    @SerializedName("pendantInfo") val pendantInfo: PendantInfo? = null,
    @SerializedName("singerid") val singerid: Int? = null,
    @SerializedName("uin") val uin: Long? = null,
    @SerializedName("vec_rel_singer_id") val vecRelSingerId: List<Any>? = null,
    @SerializedName("vec_type") val vecType: List<Any>? = null,
) {
    /**
     * Read from the "pendantInfo" object, and optional like the outer fields.
     */
    data class PendantInfo(
        @SerializedName("dynamicImg") val dynamicImg: String? = null,
        @SerializedName("staticImg") val staticImg: String? = null,
        @SerializedName("status") val status: Int? = null,
    )
}
