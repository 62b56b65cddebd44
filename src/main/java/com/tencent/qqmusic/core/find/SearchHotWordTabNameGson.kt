/*
 * Gson model pairing a tab's English name with its Chinese name, both nullable.
 */
package com.tencent.qqmusic.core.find

import com.google.gson.annotations.SerializedName

class SearchHotWordTabNameGson {
    /**
     * 标签名（英文）
     */
    @SerializedName("tabname_en")
    var businessEnName: String? = null

    /**
     * 标签名（中文）
     */
    @SerializedName("tabname_cn")
    var businessCnName: String? = null
}
