/*
 * Gson model for the meta block used by both response classes and the smartbox, with counters as
 * ints and dir as a string.
 */
package com.tencent.qqmusic.core.find;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

public class SearchResultMetaGson {
    /**
     * Kept as a raw JsonObject, so its keys are not fixed by this class and must be read directly.
     */
    @SerializedName("nextpage_start")
    public JsonObject nextPageStart;
    @SerializedName("result_priority")
    public int result_priority;
    @SerializedName("ein")
    public int ein;
    @SerializedName("sum")
    public int sum;
    @SerializedName("dir")
    public String dir;
    @SerializedName("perpage")
    public int perpage;
    @SerializedName("nextpage")
    public int nextpage;
    @SerializedName("ret")
    public int ret;
}
