/*
 * Holds the JSON key names for a song's action object; SongActionGson binds each of its fields to
 * one of these keys through SerializedName.
 */
package com.tencent.qqmusic.core.find.fields;

public interface SongActionFields {
    String MSG_ID = "msgid";
    String FIELD_NAME = "action";

    String SWITCH = "switch";
    String ALERT = "alert";
    String ICONS = "icons";
    String MSG_PAY = "msgpay";
    String MSG_DOWN = "msgdown";
    String MSG_FAV = "msgfav";
    String MSG_SHARE = "msgshare";
}
