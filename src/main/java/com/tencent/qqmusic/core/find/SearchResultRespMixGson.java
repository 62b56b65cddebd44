/*
 * Gson model for the top level of a mixed search response. It repeats the fields of
 * SearchResultRespGson but takes a SearchResultMixBodyGson body. It also adds, at the top level,
 * smart items, direct items and history items under item_new, DirectItem and history_item.
 */
package com.tencent.qqmusic.core.find;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SearchResultRespMixGson {
    @SerializedName("use_default_search")
    public int useDefaultSearch;
    @SerializedName("isrealtime")
    public int isRealtime;
    @SerializedName("jump_query")
    public String jump_query;
    @SerializedName("jump_tab")
    public int jump_tab;
    @SerializedName("meta")
    public SearchResultMetaGson meta;
    @SerializedName("body")
    public SearchResultMixBodyGson body;
    @SerializedName("item_new")
    public List<SmartItemGson> smartItems;
    @SerializedName("DirectItem")
    public List<SearchResultSmartDirectItemGson> smartDirectItems;
    @SerializedName("history_item")
    public List<SmartItemGson> smartHistoryItems;
}
