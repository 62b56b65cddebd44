/*
 * Gson share model whose jump key and jump URL default to empty, while the nested key info has no
 * default.
 */
package com.tencent.qqmusic.data.singer

import com.google.gson.annotations.SerializedName

data class ShareInfo(
        @SerializedName("jumpkey")
        val jumpKey: String? = "",
        @SerializedName("jumpurl")
        val jumpUrl: String? = "",
        @SerializedName("info_bykey")
        val infoBykey: LvinfoBykey?
)
