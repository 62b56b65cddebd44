/*
 * Gson model holding a title and jump URL together with a LvinfoBykey object read from the
 * info_bykey key.
 */
package com.tencent.qqmusic.data.singer

import com.google.gson.annotations.SerializedName

data class CertificateJumpInfo(
        @SerializedName("title")
        val title: String? = "",

        @SerializedName("jumpurl")
        val jumpUrl: String? = "",

        @SerializedName("info_bykey")
        val infoBykey: LvinfoBykey?)
