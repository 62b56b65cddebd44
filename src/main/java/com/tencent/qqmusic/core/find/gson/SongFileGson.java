/*
 * Gson model of a song's file object, with each field bound to a key from SongFileFields. It holds
 * the media id, a size per audio format, hi-res bit depth and sample rate, and the trial-listening
 * range. Size and range fields read as 0 when their key is missing, and mediaMid reads as null.
 */
package com.tencent.qqmusic.core.find.gson;

import com.tencent.qqmusic.core.find.fields.SongFileFields;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SongFileGson implements SongFileFields {

    @SerializedName(MEDIA_MID)
    @Expose
    public String mediaMid;
    @SerializedName(SIZE_24AAC)
    @Expose
    public long size24aac;
    @SerializedName(SIZE_48AAC)
    @Expose
    public long size48aac;
    @SerializedName(SIZE_96AAC)
    @Expose
    public long size96aac;
    @SerializedName(SIZE_192AAC)
    @Expose
    public long size192Aac;
    @SerializedName(SIZE_96OGG)
    @Expose
    public long size96Ogg;
    @SerializedName(SIZE_192OGG)
    @Expose
    public long size192Ogg;
    @SerializedName(SIZE_APE)
    @Expose
    public long sizeApe;
    @SerializedName(SIZE_FLAC)
    @Expose
    public long sizeFlac;
    @SerializedName(SIZE_HIRES)
    @Expose
    public long sizeHiRes;
    /**
     * The default of 24 survives a missing hires_bitdepth key because Gson creates the object
     * through its no-arg constructor, which runs field initializers. An explicit value in the JSON
     * overwrites it.
     */
    @SerializedName(HR_DEPTH)
    @Expose
    public int hrDepth = 24;
    /**
     * Likewise, 96000 stays when hires_sample is absent and is replaced when the key is present.
     */
    @SerializedName(HR_SAMPLE_RATE)
    @Expose
    public int hrSampleRate = 96000;
    @SerializedName(SIZE_DTS)
    @Expose
    public long sizeDts;
    @SerializedName(SIZE_128MP3)
    @Expose
    public long size128mp3;
    @SerializedName(SIZE_320MP3)
    @Expose
    public long size320mp3;
    @SerializedName(SIZE_TRY)
    @Expose
    public long sizeTry;
    @SerializedName(TRY_BEGIN)
    @Expose
    public long tryBegin;
    @SerializedName(TRY_END)
    @Expose
    public long tryEnd;
    /**
     * The b_30s and e_30s values are read as int, unlike the long try_begin and try_end above, so
     * a value wider than an int would not fit here.
     */
    @SerializedName(TRY_2_PLAY_BEGIN_TIME)
    @Expose
    public int try2PlayBeginTime;
    @SerializedName(TRY_2_PLAY_END_TIME)
    @Expose
    public int try2PlayEndTime;
}
