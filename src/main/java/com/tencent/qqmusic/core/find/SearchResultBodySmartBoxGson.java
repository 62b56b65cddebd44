/*
 * Gson model for the smartbox object: plain item strings, SearchResultSmartDirectItemGson direct
 * items, and a meta block.
 */
package com.tencent.qqmusic.core.find;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SearchResultBodySmartBoxGson {
    @SerializedName("item")
    public List<String> smartItems;
    @SerializedName("DirectItem")
    public List<SearchResultSmartDirectItemGson> smartDirectItems;
    @SerializedName("meta")
    public SearchResultMetaGson meta;
}
