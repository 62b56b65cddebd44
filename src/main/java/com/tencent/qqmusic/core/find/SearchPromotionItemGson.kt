/*
 * Immutable Gson model for one search promotion entry. It has no no-arg constructor, so Gson skips
 * the Kotlin constructor and a missing key leaves that non-null field holding null.
 */
package com.tencent.qqmusic.core.find

import com.google.gson.annotations.SerializedName

data class SearchPromotionItemGson(
    @SerializedName("contentType")
    val contentType: String,

    @SerializedName("jumpType")
    val jumpType: Int,

    @SerializedName("jumpId")
    val jumpId: String,

    /**
     * 图标url
     */
    @SerializedName("logo")
    val logo: String,

    /**
     * 标题
     */
    @SerializedName("title")
    val title: String,

    /**
     * 副标题
     */
    @SerializedName("subtitle")
    val subtitle: String
)
