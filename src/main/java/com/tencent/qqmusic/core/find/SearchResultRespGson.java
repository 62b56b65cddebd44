/*
 * Gson model for the top level of a regular search response: the use_default_search and isrealtime
 * ints, a jump query and tab, the meta block, and a SearchResultBodyGson body.
 */
package com.tencent.qqmusic.core.find;

import com.google.gson.annotations.SerializedName;

public class SearchResultRespGson {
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
    public SearchResultBodyGson body;
}
