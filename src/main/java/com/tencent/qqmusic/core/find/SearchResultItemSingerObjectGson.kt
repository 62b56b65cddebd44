/*
 * Gson model for the singer region of a search result: title and show-more settings, the singer
 * entries and raw extra_info.
 */
package com.tencent.qqmusic.core.find

import com.google.gson.annotations.SerializedName
import com.google.gson.JsonElement

class SearchResultItemSingerObjectGson {
    @SerializedName("region")
    var region: String? = ""

    @SerializedName("title")
    var title: String? = ""

    @SerializedName("show_more")
    var showMore: String? = ""

    /**
     * Stays -1 when the key is missing; show_more_lasttype works the same way.
     */
    @SerializedName("show_more_type")
    var showMoreType: Int? = -1

    @SerializedName("show_more_url")
    var showMoreUrl: String? = ""

    @SerializedName("show_more_addlast")
    var showMoreAddLast: String? = ""

    @SerializedName("show_more_lasttype")
    var showMoreLastType: Int? = -1

    /**
     * Null when items is absent, so readers must null-check.
     */
    @SerializedName("items")
    var itemSingers: List<SearchResultBodyItemSingersGson>? = null

    @SerializedName("extra_info")
    var extraInfo: JsonElement? = null
}
