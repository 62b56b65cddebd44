package com.tencent.qqmusic.core.find.gson;

import com.tencent.qqmusic.core.find.fields.SongMvFields;

import h.e.c.s.a;
import h.e.c.s.c_2;

/**
 * mvType is set to 0 explicitly, which is the same as the int default.
 */
public class SongMvGson implements SongMvFields {

    @c_2("id")
    @a
    public long id;
    @c_2("vid")
    @a
    public String vid;
    // mv类型
    @c_2("vt")
    @a
    public int mvType = 0;
}
