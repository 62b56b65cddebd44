/*
 * Gson model for one related-search suggestion: the word to search, its display text and the
 * search type.
 */
package com.tencent.qqmusic.core.find

import com.google.gson.annotations.SerializedName

class SearchResultBodyRelatedGson {
    @SerializedName("search_type")
    var jumpSearchType = 0

    @SerializedName("search_word")
    var searchWord: String? = null

    @SerializedName("display_word")
    var displayWord: String? = null
}
