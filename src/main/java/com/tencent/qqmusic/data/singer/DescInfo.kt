/*
 * Gson model for a description with a jump URL; isJump is an integer flag that defaults to 0.
 */
package com.tencent.qqmusic.data.singer

import com.google.gson.annotations.SerializedName

data class DescInfo(
        @SerializedName("desc")
        val desc: String? = "",

        @SerializedName("jumpUrl")
        val jumpUrl: String? = "",

        @SerializedName("isJump")
        val isJump: Int = 0)
