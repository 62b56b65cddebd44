/*
 * Gson model for the album region of a search result: header and show-more settings plus the
 * parsed album items.
 */
package com.tencent.qqmusic.core.find

import com.google.gson.annotations.SerializedName
import com.google.gson.JsonElement

class SearchResultItemAlbumObjectGson {
    @SerializedName("region")
    var region: String? = ""

    @SerializedName("title")
    var title: String? = ""

    @SerializedName("show_more")
    var showMore: String? = ""

    /**
     * Stays -1 when the JSON has no such key.
     */
    @SerializedName("show_more_type")
    var showMoreType: Int? = -1

    @SerializedName("show_more_url")
    var showMoreUrl: String? = ""

    @SerializedName("show_more_addlast")
    var showMoreAddLast: String? = ""

    @SerializedName("show_more_lasttype")
    var showMoreLastType: Int? = -1

    @SerializedName("items")
    var itemAlbums: List<SearchResultItemAlbumGson>? = null

    /**
     * Kept as an unparsed JsonElement, so its shape is left to whoever reads it.
     */
    @SerializedName("extra_info")
    var extraInfo: JsonElement? = null
}
