/*
 * Gson model of one entry in a song's singer array, holding id, mid, name, title, a type and an
 * optional uin. The singeruin key is stored in uin and the singertype key in type, so Java names
 * and keys differ there.
 */
package com.tencent.qqmusic.core.find.gson;

import com.tencent.qqmusic.core.find.fields.SongSingerFields;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SongSingerGson implements SongSingerFields {

    @SerializedName("id")
    @Expose
    public long id;
    @SerializedName("mid")
    @Expose
    public String mid;
    /**
     * 可为空
     */
    @SerializedName("singeruin")
    @Expose
    public String uin;
    @SerializedName("name")
    @Expose
    public String name;
    @SerializedName("title")
    @Expose
    public String title;
    // 歌手类型
    @SerializedName("singertype")
    @Expose
    public int type;

}
