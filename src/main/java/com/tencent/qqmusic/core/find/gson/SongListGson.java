package com.tencent.qqmusic.core.find.gson;

import h.e.c.s.c_2;

import java.util.List;

/**
 * Holds only the song list, which stays null when absent.
 */
public class SongListGson {
    @c_2("songlist")
    public List<SongInfoGson> songList;
}
