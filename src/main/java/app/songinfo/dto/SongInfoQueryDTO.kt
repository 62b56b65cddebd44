/*
 * Gson-mapped data holder whose Kotlin names are bound to the JSON keys through SerializedName,
 * with tracks holding SongInfoDTO entries.
 */
package app.songinfo.dto

import com.tencent.qqmusiclite.data.dto.songinfo.SongInfoDTO

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable and defaults to null, so a Kotlin caller sets only the fields it needs,
 * and Gson's default settings omit null fields when serializing.
 */
data class SongInfoQueryDTO(
    @SerializedName("a_ctry") val aCtry: Int? = null,
    @SerializedName("active") val active: Int? = null,
    @SerializedName("ct") val ct: Int? = null,
    @SerializedName("ctry") val ctry: Int? = null,
    @SerializedName("ctx") val ctx: Int? = null,
    @SerializedName("cv") val cv: Int? = null,
    @SerializedName("cy") val cy: Int? = null,
    @SerializedName("ip") val ip: Int? = null,
    @SerializedName("ipv6") val ipv6: String? = null,
    @SerializedName("local_ip") val localIp: String? = null,
    @SerializedName("musicid") val musicid: Long? = null,
    @SerializedName("oversea") val oversea: Int? = null,
    @SerializedName("pr") val pr: Int? = null,
    @SerializedName("role") val role: Int? = null,
    @SerializedName("toggle_cn") val toggleCn: Int? = null,
    @SerializedName("tracks") val tracks: List<SongInfoDTO>? = null
)
