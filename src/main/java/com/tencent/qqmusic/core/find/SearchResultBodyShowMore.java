/*
 * Gson model for the show_more object of the mixed search body. It holds one string per result
 * category, plus more_lasttype, is_below and more_addlast. SearchResultMixBodyGson reads it under
 * the show_more key, and the strings are stored exactly as received.
 */
package com.tencent.qqmusic.core.find;

import com.google.gson.annotations.SerializedName;

public class SearchResultBodyShowMore {
    @SerializedName("more_lasttype")
    public int moreLastType;
    @SerializedName("is_below")
    public int isBelow;
    @SerializedName("more_addlast")
    public String moreAddLast;
    @SerializedName("more_user")
    public String moreUser;
    @SerializedName("more_video")
    public String moreVideo;
    @SerializedName("more_songlist")
    public String moreSongList;
    @SerializedName("more_singer")
    public String moreSinger;
    @SerializedName("more_album")
    public String moreAlbum;
    @SerializedName("more_song")
    public String moreSong;
    @SerializedName("more_audio")
    public String moreAudio;
}
