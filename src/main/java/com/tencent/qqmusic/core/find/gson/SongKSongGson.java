package com.tencent.qqmusic.core.find.gson;

import com.tencent.qqmusic.core.find.fields.SongKSongFields;

import h.e.c.s.a;
import h.e.c.s.c_2;

/**
 * id reads 0 and mid reads null when not set.
 */
public class SongKSongGson implements SongKSongFields {

    @c_2("id")
    @a
    public long id;

    @c_2("mid")
    @a
    public String mid;
}
