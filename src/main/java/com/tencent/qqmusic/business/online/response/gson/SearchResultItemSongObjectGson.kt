/*
 * Holds one song section of a search response as Gson fills it by serialized name: title, region,
 * song items, raw extra and more info, and the show-more fields. Keys missing from the JSON keep
 * the defaults set here, while an explicit JSON null overwrites them with null.
 */
package com.tencent.qqmusic.business.online.response.gson

import com.tencent.qqmusic.core.find.SearchResultItemSongGson
import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName

/**
 * Gson model of a song section in search results.
 */
class SearchResultItemSongObjectGson {
    @SerializedName("extra_info")
    var extraInfo: JsonElement? = null

    @SerializedName("more_info")
    var moreInfo: JsonElement? = null

    @SerializedName("region")
    var region: String? = ""

    @SerializedName("title")
    var title: String? = ""

    @SerializedName("items")
    var itemSongs: List<SearchResultItemSongGson>? = null

    @SerializedName("show_more")
    var showMore: String? = ""

    @SerializedName("show_more_type")
    var showMoreType: Int? = -1

    @SerializedName("show_more_url")
    var showMoreUrl: String? = ""

    @SerializedName("show_more_addlast")
    var showMoreAddLast: String? = ""

    @SerializedName("show_more_lasttype")
    var showMoreLastType: Int? = -1
}
