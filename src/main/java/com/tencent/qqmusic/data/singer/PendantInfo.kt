/*
 * Gson model carrying a static and a dynamic image string, neither with a default.
 */
package com.tencent.qqmusic.data.singer

import com.google.gson.annotations.SerializedName

data class PendantInfo(
        @SerializedName("staticImg")
        val staticImg: String,
        @SerializedName("dynamicImg")
        val dynamicImg: String
)
