/*
 * Gson model of a song's action object, where each int field is bound to a key from
 * SongActionFields. A key missing from the JSON leaves its field at 0.
 */
package com.tencent.qqmusic.core.find.gson;

import com.tencent.qqmusic.core.find.fields.SongActionFields;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SongActionGson implements SongActionFields {

    @SerializedName(MSG_ID)
    @Expose
    public int msgid;
    /**
     * Named switchValue because switch is a Java keyword; the SerializedName maps it back to the
     * switch key.
     */
    @SerializedName(SWITCH)
    @Expose
    public int switchValue;
    @SerializedName(ALERT)
    @Expose
    public int alert;
    @SerializedName(ICONS)
    @Expose
    public int icons;
    @SerializedName(MSG_PAY)
    @Expose
    public int msgpay;
    @SerializedName(MSG_DOWN)
    @Expose
    public int msgdown;
    @SerializedName(MSG_FAV)
    @Expose
    public int msgfav;
    @SerializedName(MSG_SHARE)
    @Expose
    public int msgshare;
}
