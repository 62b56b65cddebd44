/*
 * Gson model of one song record, the item type of the songlist arrays in SongListGson and
 * SongDeriveListGson. Scalar keys map straight onto public fields. Nested objects map onto
 * SongFileGson, SongActionGson, SongAlbumGson, SongPayGson, SongVolumeGson, SongMvGson and
 * SongKSongGson, and the singer array maps onto SongSingerGson items. A key absent from the JSON
 * leaves its field null or 0, so nested objects and lists need a null check before use. Several
 * Java names differ from their JSON keys, so trace a field by its SerializedName.
 */
package com.tencent.qqmusic.core.find.gson;

import com.tencent.qqmusic.core.find.fields.SongExtraFields;
import com.tencent.qqmusic.core.find.fields.SongFields;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SongInfoGson implements SongFields, SongExtraFields {
    /**
     * A log tag, not a JSON key: Gson skips static fields by default.
     */
    public static final String TAG = "SongInfoGson";

    @SerializedName("id")
    @Expose
    public long id;
    @SerializedName("mid")
    @Expose
    public String mid;
    @SerializedName("name")
    @Expose
    public String name;

    /**
     * The only accessor in the class; every other field is read directly.
     */
    public String getName() {
        return name;
    }

    @SerializedName("title")
    @Expose
    public String title;
    /**
     * 子标题
     */
    @SerializedName("subtitle")
    @Expose
    public String subtitle;

    @SerializedName("type")
    @Expose
    public int type;
    @SerializedName("status")
    @Expose
    public int status;
    @SerializedName("isonly")
    @Expose
    public int isOnly;
    /**
     * 是否为长电台歌曲
     */
    @SerializedName("longradio")
    @Expose
    public int longRadio;
    /**
     * 音频包大小等
     */
    @SerializedName("file")
    @Expose
    public SongFileGson file;
    @SerializedName("action")
    @Expose
    public SongActionGson action;
    /**
     * 语言
     */
    @SerializedName("language")
    @Expose
    public int language;

    @SerializedName("album")
    @Expose
    public SongAlbumGson album;
    // 流派
    @SerializedName("genre")
    @Expose
    public int genre;
    @SerializedName("interval")
    @Expose
    public int interval;
    // 歌曲创建时间
    @SerializedName("time_public")
    @Expose
    public String timePublic;
    // 歌曲修改时间
    @SerializedName("modify_stamp")
    @Expose
    public long modifyStamp;
    // 数据类型
    @SerializedName("data_type")
    @Expose
    public int dataType;
    // 收费信息
    @SerializedName("pay")
    @Expose
    public SongPayGson pay;
    /**
     * 歌手信息的数组，有MID，ID和名称键值
     */
    @SerializedName("singer")
    @Expose
    public List<SongSingerGson> singerList;
    @SerializedName("url")
    @Expose
    public String url;
    @SerializedName("pingpong")
    @Expose
    public String pingpong;
    @SerializedName("ppurl")
    @Expose
    public String ppurl;
    @SerializedName("volume")
    @Expose
    public SongVolumeGson volume;
    @SerializedName("mv")
    @Expose
    public SongMvGson mv;
    @SerializedName("ksong")
    @Expose
    public SongKSongGson ksong;
    /**
     * The label key lands in smartLabelSwitch, a Java name unrelated to the key, so search by the
     * key when tracing it.
     */
    @SerializedName("label")
    @Expose
    public String smartLabelSwitch;
    //同名（名称，tag）歌曲，tid聚合id
    @SerializedName("tid")
    @Expose
    public long sameId;

    @SerializedName("addtime")
    @Expose
    public int addTime;
    /**
     * Stays null when vs is absent, and callers iterating it need to guard for that.
     */
    @SerializedName("vs")
    @Expose
    public List<String> vs;
    @SerializedName("index_cd")
    @Expose
    public int indexCd;
    @SerializedName("index_album")
    @Expose
    public int indexAlbum;
    @SerializedName("trace")
    @Expose
    public String trace;
    @SerializedName("fnote")
    @Expose
    public String fNote;
    @SerializedName("rankFlag")
    @Expose
    public int rankFlag;
    @SerializedName("rankType")
    @Expose
    public int rankType;
    @SerializedName("rankValue")
    @Expose
    public String rankValue;
    @SerializedName("rankTypeUrl")
    @Expose
    public String rankTypeUrl;
    @SerializedName("subtype")
    @Expose
    public int subType;
    /**
     * The ov key is stored under the Java name similarSong.
     */
    @SerializedName("ov")
    @Expose
    public int similarSong;
    /**
     * 曲库版本号
     */
    @SerializedName("version")
    @Expose
    public int version;
    @SerializedName("rc_reason")
    @Expose
    public String rcReason;
    @SerializedName("rc_link")
    @Expose
    public String rcLink;
    @SerializedName("rc_out_reason")
    @Expose
    public String rcOutReason;
    /**
     * 歌曲bpm
     */
    @SerializedName("bpm")
    @Expose
    public long bpm;
    @SerializedName("favcount")
    @Expose
    public long favCount;
    /**
     * The new_icon key is stored under the Java name updateTime.
     */
    @SerializedName("new_icon")
    @Expose
    public long updateTime;
    @SerializedName("replaceid")
    @Expose
    public long replaceId;
    @SerializedName("sa")
    @Expose
    public int sa;

}
