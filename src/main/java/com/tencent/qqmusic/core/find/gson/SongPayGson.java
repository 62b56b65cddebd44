package com.tencent.qqmusic.core.find.gson;

import com.tencent.qqmusic.core.find.fields.SongPayFields;

import h.e.c.s.a;
import h.e.c.s.c_2;

/**
 * Every field is an int that reads 0 when not set, so an absent value matches an explicit 0.
 */
public class SongPayGson implements SongPayFields {

    @c_2("pay_status")
    @a
    public int payStatus;
    @c_2("pay_down")
    @a
    public int payDown;
    @c_2("pay_play")
    @a
    public int payPlay;
    @c_2("pay_month")
    @a
    public int payMonth;
    @c_2("price_track")
    @a
    public int priceTrack;
    @c_2("price_album")
    @a
    public int priceAlbum;

    @c_2("time_free")
    @a
    public int timeFree;
}
