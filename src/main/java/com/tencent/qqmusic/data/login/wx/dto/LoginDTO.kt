/*
 * Holds a login reply that Gson builds from JSON, matching each JSON key named in @SerializedName
 * to its constructor property. The keys mix snake_case and camelCase, so a property can be renamed
 * as long as its annotation keeps the original key.
 */
package com.tencent.qqmusic.data.login.wx.dto

import com.google.gson.annotations.SerializedName

/**
 * The user id comes both as the Long musicid and as the string strMusicid. expiredAt is a Long
 * while musickeyCreateTime and firstLogin are Ints, so JSON numbers must fit those widths.
 */
data class LoginDTO(
    @SerializedName("openid")
    val openid: String,
    @SerializedName("refresh_token")
    val refreshToken: String,
    @SerializedName("access_token")
    val accessToken: String,
    @SerializedName("expired_at")
    val expiredAt: Long,
    @SerializedName("musicid")
    val musicid: Long,
    @SerializedName("musickey")
    val musickey: String,
    @SerializedName("musickeyCreateTime")
    val musickeyCreateTime: Int,
    @SerializedName("first_login")
    val firstLogin: Int,
    @SerializedName("errMsg")
    val errMsg: String,
    @SerializedName("sessionKey")
    val sessionKey: String,
    @SerializedName("unionid")
    val unionid: String,
    @SerializedName("str_musicid")
    val strMusicid: String,
    @SerializedName("errtip")
    val errtip: String,
    @SerializedName("nick")
    val nick: String,
    @SerializedName("logo")
    val logo: String,
    @SerializedName("feedbackURL")
    val feedbackURL: String,
    @SerializedName("encryptUin")
    val encryptUin: String
)
