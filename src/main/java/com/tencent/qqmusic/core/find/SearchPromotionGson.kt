package com.tencent.qqmusic.core.find

import com.google.gson.annotations.SerializedName

/**
 * 搜索相关推广
 */
data class SearchPromotionGson(
    @SerializedName("list")
    var list: List<SearchPromotionItemGson>? = null
)
