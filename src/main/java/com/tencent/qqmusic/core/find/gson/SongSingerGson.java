package com.tencent.qqmusic.core.find.gson;

import com.tencent.qqmusic.core.find.fields.SongSingerFields;

import h.e.c.s.a;
import h.e.c.s.c_2;

public class SongSingerGson implements SongSingerFields {

    /**
     * id is a long and reads 0 when not set.
     */
    @c_2("id")
    @a
    public long id;
    @c_2("mid")
    @a
    public String mid;
    /**
     * 可为空
     */
    @c_2("singeruin")
    @a
    public String uin;
    @c_2("name")
    @a
    public String name;
    @c_2("title")
    @a
    public String title;
    // 歌手类型
    @c_2("singertype")
    @a
    public int type;

}
