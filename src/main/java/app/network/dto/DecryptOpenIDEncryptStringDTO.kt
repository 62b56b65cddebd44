/*
 * Gson fills these fields from matching JSON keys; only openID and accessToken are public, and
 * every field defaults to empty or zero.
 */
package app.network.dto

import com.google.gson.annotations.SerializedName

data class DecryptOpenIDEncryptStringDTO (
    @SerializedName("code")
    private var code: Int = 0,
    @SerializedName("msg")
    private var msg: String = "",
    @SerializedName("openID")
    var openID: String = "",
    @SerializedName("accessToken")
    var accessToken: String = "",
    @SerializedName("expiredTime")
    private var expiredTime: Long = 0L
)
