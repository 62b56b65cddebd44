/*
 * Gson model for one MV in search results. Only mvname and singername have getters that call
 * Response.decodeBase64 when needDecodeBase64 is true; the other strings are plain public fields.
 * Payment state lives in the nested video_pay object, and the two pay helpers return fixed values
 * when that object is absent.
 */
package com.tencent.qqmusic.core.find;

import com.tencent.qqmusic.core.Response;

import com.google.gson.annotations.SerializedName;

public class SearchResultItemMVGson {
	@SerializedName("new_video_switch") 
	public long newVideoSwitch;
	@SerializedName("hotness_desc")
	public String hotnessDesc = "";
	@SerializedName("description")
	public String description = "";
	@SerializedName("type")
	public int type; 
	@SerializedName("singertype")
	public int singertype;
	@SerializedName("vid")
	public String mvid;
	@SerializedName("mvname")
	public String mvname;
	public String getMvName() {
		return needDecodeBase64 ? Response.decodeBase64(mvname) : mvname;
	}
	@SerializedName("video_switch")
	public int videoSwitch;
	@SerializedName("duration") 
	public long duration;
	@SerializedName("docid")
	public String docid;
	@SerializedName("singerid")
	public long singerid;
	@SerializedName("singermid")
	public String singermid;
	@SerializedName("singername") 
	public String singername;
	public String getSingerName() {
		return needDecodeBase64 ? Response.decodeBase64(singername) : singername;
	}
	@SerializedName("pic")
	public String pic;
	@SerializedName("play_count")
	public long play_count;
	@SerializedName("pay")
	public int pay;
	@SerializedName("video_pay")
	public VideoPay videoPay;
	
	/**
	 * A null videoPay counts as not paid; otherwise VideoPay.isPay decides, so an is_pay of 1
	 * gives true.
	 */
	public boolean isPay(){
		return videoPay != null ? videoPay.isPay() : false;
	}
	
	/**
	 * Returns -1 when video_pay is absent, which differs from the 0 default that VideoPay starts
	 * with. This lets a missing object be told apart from an unset icon_type.
	 */
	public int getPayVideoIconType(){
		return videoPay != null ? videoPay.payVideoIconType : -1;
	}
	
	@SerializedName("uploader_uin")
    public String uploaderUin;
    @SerializedName("uploader_nick")
    public String uploaderNick;
	
	@SerializedName("msg")
	public String blockMsg;
	@SerializedName("notplay")
	public int notplay;

	@SerializedName("publish_date")
	public String publish_date;
	@SerializedName("live_pic")
	public String livePic;
	
	/**
	 * Starts false. It has no annotation, so Gson binds it under its own field name if such a key
	 * appears.
	 */
	public boolean needDecodeBase64 = false;
}
