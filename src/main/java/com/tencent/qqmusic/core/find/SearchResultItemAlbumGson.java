/*
 * Gson model for one album in search results. The singer, catch_song, name, description and
 * description2 values are read through getters. Each getter passes its raw value through
 * Response.decodeBase64 only when needDecodeBase64 is true, and otherwise returns it unchanged.
 * The flag starts false and has no annotation, so Gson can fill it from a key with the same name.
 */
package com.tencent.qqmusic.core.find;

import com.tencent.qqmusic.core.Response;

import com.google.gson.annotations.SerializedName;

public class SearchResultItemAlbumGson {

	@SerializedName("singer")
	public String singer;
	public String getSinger() {
		return needDecodeBase64 ? Response.decodeBase64(singer) : singer;
	}

	public boolean needDecodeBase64 = false;
	@SerializedName("albummid")
	public String albummid;
	@SerializedName("pmid")
	public String albumPMid;
	@SerializedName("id")
	public long albumid;
	@SerializedName("docid")
	public String docid;
	@SerializedName("catch_song")
	public String catch_song;
	public String getCatchSong() {
		return needDecodeBase64 ? Response.decodeBase64(catch_song) : catch_song;
	}

	@SerializedName("name")
	public String name;

	public String getName() {
		return needDecodeBase64 ? Response.decodeBase64(name) : name;
	}

	@SerializedName("publish_date")
	public String publish_date;
	@SerializedName("pic")
	public String pic; // 专辑图片url
	@SerializedName("url") 
	public String url; // 简介url
	/**
	 * Private, so every read goes through getDescription or getDescription2, and the base64 flag
	 * is always applied.
	 */
	@SerializedName("description")
	private String description;
	@SerializedName("description2")
	private String description2;

	@SerializedName("hotness_desc")
	public String hotnessDesc = "";

	public String getDescription() {
		return needDecodeBase64 ? Response.decodeBase64(description) : description;
	}

	public String getDescription2() {
		return needDecodeBase64 ? Response.decodeBase64(description2) : description2;
	}
}
