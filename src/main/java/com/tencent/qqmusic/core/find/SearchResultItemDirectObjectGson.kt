/*
 * Gson model for the direct-result region: three lists of the same item type, filled from items,
 * lateral_list and vertical_list, plus raw extra_info.
 */
package com.tencent.qqmusic.core.find

import com.google.gson.annotations.SerializedName
import com.google.gson.JsonElement

class SearchResultItemDirectObjectGson {
    @SerializedName("region")
    var region: String? = ""

    /**
     * Null when the key is absent, not an empty list.
     */
    @SerializedName("items")
    var directResults: List<SearchResultBodyDirectItemGson>? = null

    @SerializedName("extra_info")
    var extraInfo: JsonElement? = null

    @SerializedName("lateral_list")
    var lateralList: List<SearchResultBodyDirectItemGson>? = null

    @SerializedName("vertical_list")
    var verticalList: List<SearchResultBodyDirectItemGson>? = null
}
