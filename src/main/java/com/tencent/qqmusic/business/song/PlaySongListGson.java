package com.tencent.qqmusic.business.song;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A play request from a web page: the songs, the index to start at, the action ("backplay" adds
 * without starting) and the page the list comes from.
 */
public class PlaySongListGson {

    public static final String FROM_HIRES = "hires";

    @SerializedName("songlist")
    public List<PlaySongListSongInfoGson> songList;

    @SerializedName("index")
    public String index;

    @SerializedName("action")
    public String action;

    @SerializedName("from")
    public String from;

    @SerializedName("source")
    public Source source;

    public static class Source {

        @SerializedName("type")
        public int type;

        @SerializedName("id")
        public long id;

        @SerializedName("title")
        public String title;
    }
}
