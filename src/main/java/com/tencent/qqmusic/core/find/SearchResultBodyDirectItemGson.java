/*
 * Gson model for one entry of a search response's direct_result list, with each JSON key bound to
 * a public field through @SerializedName. Entries can nest, because subitem holds more objects of
 * this same type. Most accessors read optional strings out of the customInfo map and return null
 * when the map or key is missing. The two id accessors instead parse the value as an int and fall
 * back to 0. Two transient counters sit beside the JSON fields, and Gson's default settings skip
 * them.
 */
package com.tencent.qqmusic.core.find;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusiccommon.util.parser.Response2;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

public class SearchResultBodyDirectItemGson {
    /**
     * Log tag used when a click id from customInfo cannot be parsed.
     */
    public static final String TAG = "SearchResultBodyDirectItemGson";
    @SerializedName("ticket")
    public String ticket;
    @SerializedName("type")
    public int type;
    /**
     * Starts as an empty string, and Gson leaves it that way when the JSON has no title key;
     * jumpurl below works the same way.
     */
    @SerializedName("title")
    public String title = "";
    @SerializedName("desciption")
    public String desciption;
    @SerializedName("pic")
    public String pic;
    @SerializedName("icon")
    public String icon;
    @SerializedName("singeruin")
    public String singeruin;
    @SerializedName("singertype")
    public String singerType;
    @SerializedName("encrypt_uin")
    public String encrypt_uin;
    @SerializedName("jumpurl")
    public String jumpurl = "";
    @SerializedName("jumpapp")
    public String jumpApp;
    @SerializedName("id")
    public String id;
    @SerializedName("vid")
    public String vid;
    @SerializedName("uin")
    public String uin;
    @SerializedName("docid")
    public String docid;
    @SerializedName("sub_type")
    public int subType;
    @SerializedName("withskin")
    public int withSkin;
    @SerializedName("video_type")
    public int videoType;
    @SerializedName("isFollow")
    public int isFollow = 0;
    @SerializedName("subitem")
    public List<SearchResultBodyDirectItemGson> subitem;
    @SerializedName("prefix")
    public String prefix;
    @SerializedName("custom_info")
    public Map<String, String> customInfo;

    /**
     * Marked transient, so Gson's default settings neither read nor write these. Both start at 0
     * and change only if code assigns them.
     */
    public transient int totalItems;
    public transient int index;

    /**
     * True only when Response2.decodeInteger, given the ticket string and a fallback of 0, returns
     * exactly 1.
     */
    public boolean hasTicket() {
        return Response2.decodeInteger(ticket, 0) == 1;
    }

    /**
     * Each customInfo getter checks the map for null before calling containsKey, so a missing map
     * or a missing key yields null. A key that is present but mapped to null also yields null.
     */
    public String getVipIcon() {
        if (customInfo != null && customInfo.containsKey("icon")) {
            return customInfo.get("icon");
        }
        return null;
    }

    public String getPicDesc() {
        if (customInfo != null && customInfo.containsKey("pic_desc")) {
            return customInfo.get("pic_desc");
        }
        return null;
    }

    public String getTitleIcon() {
        if (customInfo != null && customInfo.containsKey("title_icon")) {
            return customInfo.get("title_icon");
        }
        return null;
    }

    public String getJumpType() {
        if (customInfo != null && customInfo.containsKey("jump_type")) {
            return customInfo.get("jump_type");
        }
        return null;
    }

    public String getBtnIconType() {
        if (customInfo != null && customInfo.containsKey("icon_type")) {
            return customInfo.get("icon_type");
        }
        return null;
    }

    public String getClickDescription() {
        if (customInfo != null && customInfo.containsKey("click_description")) {
            return customInfo.get("click_description");
        }
        return null;
    }

    /**
     * A missing map or key leaves idStr null, and Integer.parseInt(null) throws, so the catch logs
     * it and 0 comes back. For example, "15" gives 15, while "x" or an absent key gives 0. Because
     * of this, a real id of 0 cannot be told apart from a failure.
     */
    public int getClickPositiveId() {
        String idStr = null;
        if (customInfo != null && customInfo.containsKey("click_positive_id")) {
            idStr = customInfo.get("click_positive_id");
        }
        int id = 0;
        try {
            id = Integer.parseInt(idStr);
        } catch (Exception e) {
            MLog.e(TAG, e);
        }
        return id;
    }

    /**
     * Same steps as getClickPositiveId, but for the click_negative_id key; an absent or unparsable
     * value is logged and returns 0.
     */
    public int getClickNegativeId() {
        String idStr = null;
        if (customInfo != null && customInfo.containsKey("click_negative_id")) {
            idStr = customInfo.get("click_negative_id");
        }
        int id = 0;
        try {
            id = Integer.parseInt(idStr);
        } catch (Exception e) {
            MLog.e(TAG, e);
        }
        return id;
    }

    public String getDuration() {
        if (customInfo != null && customInfo.containsKey("duration")) {
            return customInfo.get("duration");
        }
        return null;
    }

    public String getLivePicUrl() {
        if (customInfo != null && customInfo.containsKey("live_pic")) {
            return customInfo.get("live_pic");
        }
        return null;
    }

    public String getExtraDesc() {
        if (customInfo != null && customInfo.containsKey("extra_desc")) {
            return customInfo.get("extra_desc");
        }
        return null;
    }

    public String getPicIcon() {
        if (customInfo != null && customInfo.containsKey("pic_icon")) {
            return customInfo.get("pic_icon");
        }
        return null;
    }

}
