/*
 * Gson model for one icon entry: icon URL, jump URL and jump key, plus a LvinfoBykey object from
 * lvinfo_bykey.
 */
package com.tencent.qqmusic.data.singer

import com.google.gson.annotations.SerializedName

data class IconListItem(
        @SerializedName("jumpurl")
        val jumpurl: String? = "",

        @SerializedName("jumpkey")
        val jumpkey: String? = "",

        @SerializedName("iconurl")
        val iconurl: String? = "",

        @SerializedName("lvinfo_bykey")
        val lvinfoBykey: LvinfoBykey?)
