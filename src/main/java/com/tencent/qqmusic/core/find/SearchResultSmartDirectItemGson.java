/*
 * Gson model for a smart direct item: a type, an id, two encoded text fields and an optional song.
 */
package com.tencent.qqmusic.core.find;

import android.text.TextUtils;

import com.tencent.qqmusic.core.Response;

import com.google.gson.annotations.SerializedName;

public class SearchResultSmartDirectItemGson {
    @SerializedName("type")
    public int type;
    @SerializedName("id")
    public long id;
    @SerializedName("info1")
    public String info1;
    @SerializedName("info2")
    public String info2;
    @SerializedName("item_song")
    public SearchResultItemSongGson item_song;

    /**
     * Returns null when info1 is null or empty, as judged by TextUtils.isEmpty. Otherwise it
     * always runs Response.decodeBase64, with no needDecodeBase64 flag like the item classes use.
     * getDscTitle does the same for info2.
     */
    public String getMainTitle() {
        if (TextUtils.isEmpty(info1)) {
            return null;
        }

        return Response.decodeBase64(info1);
    }

    public String getDscTitle() {
        if (TextUtils.isEmpty(info2)) {
            return null;
        }

        return Response.decodeBase64(info2);
    }
}
