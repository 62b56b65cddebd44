/*
 * Gson model for one qc entry: a word string plus an int type.
 */
package com.tencent.qqmusic.core.find;

import com.google.gson.annotations.SerializedName;

public class SearchResultBodyQcItemGson {
    @SerializedName("word")
    public String word;
    @SerializedName("type")
    public int type;
}
