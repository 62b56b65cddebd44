package com.tencent.qqmusic.core.find.gson;

import com.tencent.qqmusic.core.find.fields.SongActionFields;

import h.e.c.s.a;
import h.e.c.s.c_2;

/**
 * Every field is a primitive int, so a value that is not set reads as 0 and looks the same as an
 * explicit 0.
 */
public class SongActionGson implements SongActionFields {

    @c_2(MSG_ID)
    @a
    public int msgid;
    /**
     * Named switchValue because switch is a Java keyword.
     */
    @c_2(SWITCH)
    @a
    public int switchValue;
    @c_2(ALERT)
    @a
    public int alert;
    @c_2(ICONS)
    @a
    public int icons;
    @c_2(MSG_PAY)
    @a
    public int msgpay;
    @c_2(MSG_DOWN)
    @a
    public int msgdown;
    @c_2(MSG_FAV)
    @a
    public int msgfav;
    @c_2(MSG_SHARE)
    @a
    public int msgshare;
}
