/*
 * Gson model for the playlist region of a search result: header and show-more settings, playlist
 * items, and two raw JSON blocks left for later parsing.
 */
package com.tencent.qqmusic.core.find

import com.google.gson.annotations.SerializedName
import com.google.gson.JsonElement

class SearchResultItemSongListObjectGson {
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
     * Null when items is absent rather than an empty list.
     */
    @SerializedName("items")
    var itemSongLists: List<SearchResultItemSonglistGson>? = null

    @SerializedName("extra_info")
    var extraInfo: JsonElement? = null

    /**
     * Carries both extra_info and more_info as separate JsonElement values. Each is null when absent.
     */
    @SerializedName("more_info")
    var moreInfo: JsonElement? = null
}
