/*
 * Gson model of a song's pay object, with seven int fields bound to literal keys such as
 * pay_status and price_track. Any key missing from the JSON reads as 0, so an absent key cannot be
 * told apart from an explicit 0.
 */
package com.tencent.qqmusic.core.find.gson;

import com.tencent.qqmusic.core.find.fields.SongPayFields;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SongPayGson implements SongPayFields {

    @SerializedName("pay_status")
    @Expose
    public int payStatus;
    @SerializedName("pay_down")
    @Expose
    public int payDown;
    @SerializedName("pay_play")
    @Expose
    public int payPlay;
    @SerializedName("pay_month")
    @Expose
    public int payMonth;
    /**
     * Prices are plain ints here; the code applies no unit or scaling to them.
     */
    @SerializedName("price_track")
    @Expose
    public int priceTrack;
    @SerializedName("price_album")
    @Expose
    public int priceAlbum;

    @SerializedName("time_free")
    @Expose
    public int timeFree;
}
