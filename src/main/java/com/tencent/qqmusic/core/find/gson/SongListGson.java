/*
 * Wraps the songlist array of SongInfoGson records; the list is null when the key is absent.
 */
package com.tencent.qqmusic.core.find.gson;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SongListGson {
    @SerializedName("songlist")
    public List<SongInfoGson> songList;
}
