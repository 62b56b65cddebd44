/*
 * Gson-mapped description of one sound effect, holding names, icons, tags, share-card data and
 * payment fields. JSON keys are bound through @SerializedName, so a field can be renamed freely
 * but a key cannot be changed without breaking existing JSON.
 */
package com.tencent.qqmusicplayerprocess.audio.ralderix;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class AepEntity implements Serializable {
    @SerializedName("shortname")
    private String shortName;

    @SerializedName("fullname")
    public String fullName;

    @SerializedName("filename")
    private String filename;

    /**
     * Filled from the JSON key "sid"; getSid returns this value.
     */
    @SerializedName("sid")
    public int id;

    @SerializedName("description")
    public String description;

    @SerializedName("version")
    private int version;

    @SerializedName("debug")
    private int debug;

    @SerializedName("tags")
    public List<String> tags;

    @SerializedName("hot")
    public int hot;

    /**
     * Bound to the JSON key "new".
     */
    @SerializedName("new")
    public int isNew;

    @SerializedName("top")
    public int top;

    @SerializedName("listIcon")
    public String listIcon;

    @SerializedName("detailIcon")
    public String detailIcon;

    @SerializedName("tagImageUrl")
    public String tagImageUrl;

    // 分享卡片信息
    @SerializedName("shareCardBgImagUrl")
    public String shareCardBgImageUrl;

    /**
     * These keys are spelled "Imag" rather than "Image", and must stay that way to match incoming
     * JSON.
     */
    @SerializedName("shareCardSSImagUrl")
    public String shareCardSSImageUrl;

    @SerializedName("shareCardDes")
    public String shareCardDes;

    @SerializedName("downloadJson")
    public String downloadJson;

    @SerializedName("namingIconUrl")
    public String namingIconUrl;

    @SerializedName("putooTopicMid")
    public String putooTopicMid;

    @SerializedName("putooTopicName")
    public String putooTopicName;

    @SerializedName("showIconUrl")
    public String showIconUrl;

    /**
     * IrListEntity and PlatformEntity declare no fields, so Gson reads these keys into empty
     * objects.
     */
    @SerializedName("ir")
    private IrListEntity ir;

    @SerializedName("platform")
    private PlatformEntity platform;

    @SerializedName("vipType")
    public int vipType;

    @SerializedName("payAid")
    public String payAid;

    @SerializedName("payAlertid")
    public int payAlertId;

    @SerializedName("timeFree")
    public boolean timeFree;

    public static class PlatformEntity implements Serializable {
    }

    public static class IrListEntity implements Serializable {
    }

    /**
     * Prints only a few identifying fields: file name, sid, version, top flag and platform.
     */
    @Override
    public String toString() {
        return "AepEntity{" +
                "filename='" + filename + '\'' +
                ", sid=" + id +
                ", version=" + version +
                ", top=" + top +
                ", platform=" + platform +
                '}';
    }

    public String getFullName() {
        return fullName;
    }

    public int getHot() {
        return hot;
    }

    public String getListIcon() {
        return listIcon;
    }

    public int getIsNew() {
        return isNew;
    }

    public String getTagImageUrl() {
        return tagImageUrl;
    }

    public int getTop() {
        return top;
    }

    public int getSid() {
        return id;
    }
}
