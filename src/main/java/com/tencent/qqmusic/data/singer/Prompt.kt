/*
 * Gson model for a message and a URL, each defaulting to empty.
 */
package com.tencent.qqmusic.data.singer

import com.google.gson.annotations.SerializedName

data class Prompt(
        @SerializedName("msg")
        val msg: String? = "",
        @SerializedName("url")
        val url: String? = ""
)
