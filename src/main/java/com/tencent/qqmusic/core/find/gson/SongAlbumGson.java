/*
 * Gson model of a song's album object. Its keys are written as literals here rather than taken
 * from SongAlbumFields, and a missing key leaves a string null or id at 0.
 */
package com.tencent.qqmusic.core.find.gson;

import com.tencent.qqmusic.core.find.fields.SongAlbumFields;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SongAlbumGson implements SongAlbumFields {

    @SerializedName("id")
    @Expose
    public long id;
    @SerializedName("mid")
    @Expose
    public String mid;
    @SerializedName("pmid")
    @Expose
    public String pmid;
    @SerializedName("name")
    @Expose
    public String name;
    @SerializedName("title")
    @Expose
    public String title;
    /**
     * The Deprecated mark has no effect on Gson, so this field is still filled whenever subtitle
     * appears in the JSON.
     */
    @SerializedName("subtitle")
    @Expose
    @Deprecated
    public String subtitle;
}
