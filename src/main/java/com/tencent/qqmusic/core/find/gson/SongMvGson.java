/*
 * Gson model of a song's mv object: id, vid and the vt type in mvType. The explicit 0 on mvType
 * equals Java's default, so a missing vt and a vt of 0 read the same.
 */
package com.tencent.qqmusic.core.find.gson;

import com.tencent.qqmusic.core.find.fields.SongMvFields;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SongMvGson implements SongMvFields {

    @SerializedName("id")
    @Expose
    public long id;
    @SerializedName("vid")
    @Expose
    public String vid;
    // mv类型
    @SerializedName("vt")
    @Expose
    public int mvType = 0;
}
