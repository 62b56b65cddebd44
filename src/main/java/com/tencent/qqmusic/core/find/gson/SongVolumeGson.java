package com.tencent.qqmusic.core.find.gson;

import com.tencent.qqmusic.core.find.fields.SongVolumeFields;

import h.e.c.s.a;
import h.e.c.s.c_2;

/**
 * Each double reads 0.0 when not set, which matches a real zero.
 */
public class SongVolumeGson implements SongVolumeFields {

    @c_2("gain")
    @a
    public double gain;
    @c_2("lra")
    @a
    public double lra;
    @c_2("peak")
    @a
    public double peak;
}
