/*
 * Gson model of a song's ksong object, holding an id and a mid; a missing key leaves id at 0 and
 * mid null.
 */
package com.tencent.qqmusic.core.find.gson;

import com.tencent.qqmusic.core.find.fields.SongKSongFields;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SongKSongGson implements SongKSongFields {

    @SerializedName("id")
    @Expose
    public long id;

    @SerializedName("mid")
    @Expose
    public String mid;
}
