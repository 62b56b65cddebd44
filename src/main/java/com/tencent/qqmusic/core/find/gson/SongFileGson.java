package com.tencent.qqmusic.core.find.gson;

import com.tencent.qqmusic.core.find.fields.SongFileFields;

import h.e.c.s.a;
import h.e.c.s.c_2;

/**
 * Sizes are long and read 0 when not set, so 0 can mean no file of that format as well as an unset
 * value.
 */
public class SongFileGson implements SongFileFields {

    @c_2(MEDIA_MID)
    @a
    public String mediaMid;
    @c_2(SIZE_24AAC)
    @a
    public long size24aac;
    @c_2(SIZE_48AAC)
    @a
    public long size48aac;
    @c_2(SIZE_96AAC)
    @a
    public long size96aac;
    @c_2(SIZE_192AAC)
    @a
    public long size192Aac;
    @c_2(SIZE_96OGG)
    @a
    public long size96Ogg;
    @c_2(SIZE_192OGG)
    @a
    public long size192Ogg;
    @c_2(SIZE_APE)
    @a
    public long sizeApe;
    @c_2(SIZE_FLAC)
    @a
    public long sizeFlac;
    @c_2(SIZE_HIRES)
    @a
    public long sizeHiRes;
    /**
     * When Gson builds this through the default constructor, an absent key keeps 24 and 96000
     * instead of 0.
     */
    @c_2(HR_DEPTH)
    @a
    public int hrDepth = 24;
    @c_2(HR_SAMPLE_RATE)
    @a
    public int hrSampleRate = 96000;
    @c_2(SIZE_DTS)
    @a
    public long sizeDts;
    @c_2(SIZE_128MP3)
    @a
    public long size128mp3;
    @c_2(SIZE_320MP3)
    @a
    public long size320mp3;
    @c_2(SIZE_TRY)
    @a
    public long sizeTry;
    /**
     * The trial range uses long here, but try2PlayBeginTime and try2PlayEndTime use int.
     */
    @c_2(TRY_BEGIN)
    @a
    public long tryBegin;
    @c_2(TRY_END)
    @a
    public long tryEnd;
    @c_2(TRY_2_PLAY_BEGIN_TIME)
    @a
    public int try2PlayBeginTime;
    @c_2(TRY_2_PLAY_END_TIME)
    @a
    public int try2PlayEndTime;
}
