package com.tencent.qqmusic.business.song;

import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

/**
 * One song of a play or download request from a web page, named by id, mid and song type as in
 * the song JSON that the bridge sends back.
 */
public class PlaySongListSongInfoGson {

    @SerializedName("songid")
    public String songId;

    @SerializedName("songmid")
    public String songMid;

    @SerializedName("type")
    public String type;

    public static PlaySongListSongInfoGson fromJSONObject(JSONObject json) {
        PlaySongListSongInfoGson song = new PlaySongListSongInfoGson();
        if (json != null) {
            song.songId = json.optString("songid", null);
            song.songMid = json.optString("songmid", null);
            song.type = json.optString("type", null);
        }
        return song;
    }
}
