/*
 * Gson model for the semtip object: a tip string and an int display value.
 */
package com.tencent.qqmusic.core.find;

import com.google.gson.annotations.SerializedName;

public class SearchResultBodySemtipGson {
    @SerializedName("tip")
    public String tip;
    @SerializedName("display")
    public int display;
}
