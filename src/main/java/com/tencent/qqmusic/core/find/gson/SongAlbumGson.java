package com.tencent.qqmusic.core.find.gson;

import com.tencent.qqmusic.core.find.fields.SongAlbumFields;

import h.e.c.s.a;
import h.e.c.s.c_2;

/**
 * The numeric id defaults to 0, and the string fields stay null when not set.
 */
public class SongAlbumGson implements SongAlbumFields {

    @c_2("id")
    @a
    public long id;
    @c_2("mid")
    @a
    public String mid;
    @c_2("pmid")
    @a
    public String pmid;
    @c_2("name")
    @a
    public String name;
    @c_2("title")
    @a
    public String title;
    /**
     * Still read from the data, but marked deprecated.
     */
    @c_2("subtitle")
    @a
    @Deprecated
    public String subtitle;
}
