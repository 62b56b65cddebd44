/*
 * Gson model of a jump entry with description, target URL, icon and arrow images, where isJump is
 * an Int flag defaulting to 0.
 */
package com.tencent.qqmusic.data.singer

import com.google.gson.annotations.SerializedName

data class certificateJumpInfoV2(
    @SerializedName("desc")
    val desc: String? = "",
    @SerializedName("jumpUrl")
    val jumpUrl: String? = "",
    @SerializedName("isJump")
    val isJump: Int = 0,
    @SerializedName("iconUrl")
    val iconUrl: String? = "",
    @SerializedName("arrowUrl")
    val arrowUrl: String? = ""
)
