/*
 * Describes the Gson-mapped reply to an account-binding query. It holds a code and msg status
 * pair, the partner account id, and the linked account's logo, nickname, open id, plain id and
 * encrypted id, all nullable.
 */
package app.account.dto

import com.google.gson.annotations.SerializedName

data class QueryAccountBindingDTO(
    @SerializedName("code") val code: Int? = null,
    @SerializedName("msg") val msg: String? = null,
    @SerializedName("partner_account_id") val partnerAccountId: String? = null,
    @SerializedName("qqmusic_logo_url") val qqmusicLogoUrl: String? = null,
    @SerializedName("qqmusic_nickname") val qqmusicNickname: String? = null,
    @SerializedName("qqmusic_open_id") val qqmusicOpenId: String? = null,
    @SerializedName("qqmusic_id") val qqmusicId: String? = null,
    @SerializedName("enc_qqmusic_id") val encryptedQQMusicId: String? = null,
)
