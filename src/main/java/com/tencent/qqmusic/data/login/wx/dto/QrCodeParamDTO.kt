/*
 * Parses a reply holding a numeric code and a nested object of QR-code parameters.
 */
package com.tencent.qqmusic.data.login.wx.dto

import com.google.gson.annotations.SerializedName

data class QrCodeParamDTO(
    @SerializedName("code")
    val code: Int,
    @SerializedName("data")
    val `data`: Data
) {
    /**
     * Gson fills timestamp, nonceStr and signature together from the reply's single data object.
     */
    data class Data(
        @SerializedName("timestamp")
        val timestamp: Long,
        @SerializedName("nonceStr")
        val nonceStr: String,
        @SerializedName("signature")
        val signature: String
    )
}
