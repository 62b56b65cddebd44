/*
 * Gson model for one song hit in search results, extending SongInfoGson with search keys such as
 * lyric, docid, hotness text and tag. The grp list holds nested objects of this same type.
 * toSongInfo hands the whole object to SearchSongInfoParser.parse. The unannotated isAdded and
 * songInfo fields sit beside the JSON data.
 */
package com.tencent.qqmusic.core.find;

import com.tencent.qqmusic.business.song.parser.SearchSongInfoParser;
import com.tencent.qqmusic.core.find.gson.SongInfoGson;
import com.tencent.qqmusic.core.song.SongInfo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SearchResultItemSongGson extends SongInfoGson {


    @SerializedName("hotness_desc")
    public String hotnessDesc;

    public String getLyric() {
        return lyric;
    }

    @SerializedName("lyric")
    public String lyric;

    @SerializedName("content")
    public String content;

    @SerializedName("protect")
    public long protect;

    @SerializedName("nGoSoso")
    public int nGoSoso;

    @SerializedName("gl")
    @Deprecated
    public String gl;

    /**
     * True only when grp is non-null and has at least one element; an absent or empty list gives
     * false.
     */
    public boolean haveMoreVersions() {
        return grp != null && !grp.isEmpty();
    }

    @SerializedName("grp")
    public List<SearchResultItemSongGson> grp;
    @SerializedName("l")
    @Deprecated
    public long l;
    @SerializedName("href3")
    public String href3;

    @SerializedName("docid")
    public String docid;
    @SerializedName("newStatus")
    public int newStatus;
    @SerializedName("act")
    public int act;
    @SerializedName("tag")
    public int tag;

    public boolean isAdded;

    @SerializedName("desc")
    public String desc;

    /**
     * Private, starts null, and is set only through setSongInfo4KGe.
     */
    private SearchResultItemSongGson songInfo4KGe = null;

    public SongInfo toSongInfo() {
        return SearchSongInfoParser.parse(this);
    }

    public void setSongInfo4KGe(SearchResultItemSongGson songInfo4KGe) {
        this.songInfo4KGe = songInfo4KGe;
    }

    public SongInfo songInfo = null;
}
