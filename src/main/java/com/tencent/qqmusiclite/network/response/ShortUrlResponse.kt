/*
 * Gson model for a reply that carries a code, a subcode, a message and a Data payload holding a
 * qrcode and a url.
 */
package com.tencent.qqmusiclite.network.response

import com.google.gson.annotations.SerializedName

data class ShortUrlResponse(
    @SerializedName("code")
    val code: Int,
    @SerializedName("data")
    val data: Data,
    @SerializedName("message")
    val message: String,
    @SerializedName("subcode")
    val subcode: Int
)
