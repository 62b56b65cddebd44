/*
 * Gson model for selector data: a show flag held as an Int and selector groups, each a list of
 * options.
 */
package com.tencent.qqmusic.core.find

import com.google.gson.annotations.SerializedName

class SearchResultMultiExternInfoGson {
    @SerializedName("is_show")
    var isShow = 0

    @SerializedName("selectors")
    var selectors: List<List<SearchResultBodyExternInfoItemGson>>? = null
}
