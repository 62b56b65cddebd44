/*
 * Gson model for one song list in search results. The nickname, catch_song, dissname, description
 * and description2 values are read through getters that apply Response.decodeBase64 only when
 * needDecodeBase64 is true. Ids such as dirid, dissid and docid are longs here, while uin and the
 * two time fields stay strings as received.
 */
package com.tencent.qqmusic.core.find;

import com.tencent.qqmusic.core.Response;

import com.google.gson.annotations.SerializedName;

public class SearchResultItemSonglistGson {

    @SerializedName("nickname")
	public String nickname;
	public String getNickname() {
		return needDecodeBase64 ? Response.decodeBase64(nickname) : nickname;
	}

    @SerializedName("catch_song")
    public String catch_song;
    public String getCatchSong() {
		return needDecodeBase64 ? Response.decodeBase64(catch_song) : catch_song;
	}

	/**
	 * Starts false, so the getters return raw values unless something sets it. It has no
	 * annotation, so Gson binds it under its own field name if such a key appears.
	 */
	public boolean needDecodeBase64 = false;
    @SerializedName("vipiconurl")
    public String vipUrl;

    @SerializedName("hotness_desc")
    public String hotnessDesc = "";

    @SerializedName("dirid")
    public long dirid;
    @SerializedName("dirtype")
    public int dirtype;
    @SerializedName("dissid")
    public long dissid;
    @SerializedName("dissname")
	public String dissname;
	public String getDissname() {
		return needDecodeBase64 ? Response.decodeBase64(dissname) : dissname;
	}

    @SerializedName("logo")
    public String logo;
    @SerializedName("flag_url")
	public String flagUrl;
    @SerializedName("subhead")
    public String subhead;
    @SerializedName("isshow")
    public int isshow;
    @SerializedName("type")
    public int type;
    @SerializedName("listennum")
    public long listennum;
    @SerializedName("songnum")
    public long songnum;
    @SerializedName("uin")
    public String uin;
    @SerializedName("modifytime")
    public String modifytime;
    @SerializedName("createtime")
    public String createtime;
    @SerializedName("docid")
    public long docid;
    /**
     * Private, so reads go through getDescription or getDescription2 and get the base64 flag
     * applied.
     */
    @SerializedName("description")
	private String description;
	@SerializedName("description2")
	private String description2;
	public String getDescription() {
		return needDecodeBase64 ? Response.decodeBase64(description) : description;
	}
	public String getDescription2() {
		return needDecodeBase64 ? Response.decodeBase64(description2) : description2;
	}

    /**
     * True when vipiconurl is non-null and non-empty. For example, "" or a missing key gives
     * false.
     */
    public boolean isVip() {
        return vipUrl != null && vipUrl.length() != 0;
    }
}
