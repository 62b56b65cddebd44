/*
 * Gson model for the related-search region: a title, show-more text, an extension string and the
 * suggestion list.
 */
package com.tencent.qqmusic.core.find

import com.google.gson.annotations.SerializedName

class SearchResultItemRelatedObjectGson {
    @SerializedName("region")
    var region: String? = ""

    @SerializedName("title")
    var title: String? = ""

    @SerializedName("show_more")
    var showMore: String? = ""

    /**
     * Defaults to null, unlike the empty-string defaults around it.
     */
    @SerializedName("search_ext")
    var searchExt: String? = null

    @SerializedName("items")
    var itemRelateds: List<SearchResultBodyRelatedGson>? = null
}
