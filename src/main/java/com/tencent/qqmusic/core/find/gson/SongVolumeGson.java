/*
 * Gson model of a song's volume object, with gain, lra and peak read as doubles; an absent key
 * reads as 0.0.
 */
package com.tencent.qqmusic.core.find.gson;

import com.tencent.qqmusic.core.find.fields.SongVolumeFields;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SongVolumeGson implements SongVolumeFields {

    @SerializedName("gain")
    @Expose
    public double gain;
    @SerializedName("lra")
    @Expose
    public double lra;
    @SerializedName("peak")
    @Expose
    public double peak;
}
