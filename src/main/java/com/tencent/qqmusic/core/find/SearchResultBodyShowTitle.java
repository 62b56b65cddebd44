/*
 * Gson model for the show_title object of the mixed search body, with one title string per result
 * category. The title_songlist key lands in titleFolder, so that field's name differs from its
 * key.
 */
package com.tencent.qqmusic.core.find;

import com.google.gson.annotations.SerializedName;

public class SearchResultBodyShowTitle {
    @SerializedName("title_audio")
    public String titleAudio;
    @SerializedName("title_video")
    public String titleVideo;
    @SerializedName("title_songlist")
    public String titleFolder;
    @SerializedName("title_user")
    public String titleUser;
    @SerializedName("title_related")
    public String titleRelated;
    @SerializedName("title_album")
    public String titleAlbum;
    @SerializedName("title_singer")
    public String titleSinger;
    @SerializedName("title_song")
    public String titleSong;
}
