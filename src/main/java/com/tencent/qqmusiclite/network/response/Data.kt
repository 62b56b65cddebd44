/*
 * Gson model holding the qrcode and url strings of ShortUrlResponse data.
 */
package com.tencent.qqmusiclite.network.response

import com.google.gson.annotations.SerializedName

data class Data(@SerializedName("qrcode") val qrcode: String, @SerializedName("url") val url: String)
