/*
 * Gson model pairing a URL key with its URL parameters, both defaulting to empty strings.
 */
package com.tencent.qqmusic.data.singer

import com.google.gson.annotations.SerializedName

data class LvinfoBykey(
        @SerializedName("url_params")
        val urlParams: String? = "",
        @SerializedName("url_key")
        val urlKey: String? = ""
)
