/*
 * Holds a login response parsed by Gson: access, refresh and music keys, account ids, profile
 * fields and error text. Because every constructor parameter has a default, Kotlin also emits a
 * no-argument constructor, so keys missing from the JSON keep these defaults.
 */
package app.account.factory2

import com.google.gson.annotations.SerializedName

/**
 * logoffStatus is the only non-null field and reads 0 when its key is absent; every other field
 * stays null.
 */
data class GetMusicKeyDTO(
    @SerializedName("logoffStatus") val logoffStatus: Int = 0,
    @SerializedName("access_token") val accessToken: String? = null,
    @SerializedName("encryptUin") val encryptUin: String? = null,
    @SerializedName("errMsg") val errMsg: String? = null,
    @SerializedName("errtip") val errtip: String? = null,
    @SerializedName("expired_at") val expiredAt: Long? = null,
    @SerializedName("feedbackURL") val feedbackURL: String? = null,
    @SerializedName("first_login") val firstLogin: Int? = null,
    @SerializedName("lastLoginTime") val lastLoginTime: Int? = null,
    @SerializedName("logo") val logo: String? = null,
    @SerializedName("musicid") val musicid: Long? = null,
    @SerializedName("musickey") val musickey: String? = null,
    @SerializedName("musickeyCreateTime") val musickeyCreateTime: Int? = null,
    @SerializedName("nick") val nick: String? = null,
    @SerializedName("openid") val openid: String? = null,
    @SerializedName("refresh_token") val refreshToken: String? = null,
    @SerializedName("sessionKey") val sessionKey: String? = null,
    @SerializedName("str_musicid") val strMusicid: String? = null,
    @SerializedName("unionid") val unionid: String? = null,
    @SerializedName("userip") val userip: String? = null
)
