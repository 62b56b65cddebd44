/*
 * Gson model for the MV region of a search result, with the same header and show-more settings as
 * the album and singer regions but no extra_info.
 */
package com.tencent.qqmusic.core.find

import com.google.gson.annotations.SerializedName

class SearchResultItemMvObjectGson {
    @SerializedName("region")
    var region: String? = ""

    @SerializedName("title")
    var title: String? = ""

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

    /**
     * Null when the key is absent.
     */
    @SerializedName("items")
    var itemMvs: List<SearchResultItemMVGson>? = null
}
