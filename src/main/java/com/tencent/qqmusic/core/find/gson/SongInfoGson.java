package com.tencent.qqmusic.core.find.gson;

import com.tencent.qqmusic.core.find.fields.SongExtraFields;
import com.tencent.qqmusic.core.find.fields.SongFields;

import h.e.c.s.a;
import h.e.c.s.c_2;

import java.util.List;

/**
 * Nested objects and lists stay null when their data is missing, so check each one before you read
 * from it.
 */
public class SongInfoGson implements SongFields, SongExtraFields {
    public static final String TAG = "SongInfoGson";

    @c_2("id")
    @a
    public long id;
    @c_2("mid")
    @a
    public String mid;
    @c_2("name")
    @a
    public String name;

    public String getName() {
        return name;
    }

    @c_2("title")
    @a
    public String title;
    /**
     * 子标题
     */
    @c_2("subtitle")
    @a
    public String subtitle;

    @c_2("type")
    @a
    public int type;
    @c_2("status")
    @a
    public int status;
    @c_2("isonly")
    @a
    public int isOnly;
    /**
     * 是否为长电台歌曲
     */
    @c_2("longradio")
    @a
    public int longRadio;
    /**
     * 音频包大小等
     */
    @c_2("file")
    @a
    public SongFileGson file;
    /**
     * Null when absent, just like file, album, pay, volume, mv and ksong.
     */
    @c_2("action")
    @a
    public SongActionGson action;
    /**
     * 语言
     */
    @c_2("language")
    @a
    public int language;

    @c_2("album")
    @a
    public SongAlbumGson album;
    // 流派
    @c_2("genre")
    @a
    public int genre;
    /**
     * Read as an int, unlike the long counters further down.
     */
    @c_2("interval")
    @a
    public int interval;
    // 歌曲创建时间
    @c_2("time_public")
    @a
    public String timePublic;
    // 歌曲修改时间
    @c_2("modify_stamp")
    @a
    public long modifyStamp;
    // 数据类型
    @c_2("data_type")
    @a
    public int dataType;
    // 收费信息
    @c_2("pay")
    @a
    public SongPayGson pay;
    /**
     * 歌手信息的数组，有MID，ID和名称键值
     */
    @c_2("singer")
    @a
    public List<SongSingerGson> singerList;
    @c_2("url")
    @a
    public String url;
    @c_2("pingpong")
    @a
    public String pingpong;
    @c_2("ppurl")
    @a
    public String ppurl;
    @c_2("volume")
    @a
    public SongVolumeGson volume;
    @c_2("mv")
    @a
    public SongMvGson mv;
    @c_2("ksong")
    @a
    public SongKSongGson ksong;
    @c_2("label")
    @a
    public String smartLabelSwitch;
    //同名（名称，tag）歌曲，tid聚合id
    @c_2("tid")
    @a
    public long sameId;

    /**
     * An int, while modifyStamp is a long.
     */
    @c_2("addtime")
    @a
    public int addTime;
    /**
     * Null when absent, not an empty list.
     */
    @c_2("vs")
    @a
    public List<String> vs;
    @c_2("index_cd")
    @a
    public int indexCd;
    @c_2("index_album")
    @a
    public int indexAlbum;
    @c_2("trace")
    @a
    public String trace;
    @c_2("fnote")
    @a
    public String fNote;
    @c_2("rankFlag")
    @a
    public int rankFlag;
    @c_2("rankType")
    @a
    public int rankType;
    @c_2("rankValue")
    @a
    public String rankValue;
    @c_2("rankTypeUrl")
    @a
    public String rankTypeUrl;
    @c_2("subtype")
    @a
    public int subType;
    /**
     * The Java names here do not match their annotation strings; go by the annotation value.
     */
    @c_2("ov")
    @a
    public int similarSong;
    /**
     * 曲库版本号
     */
    @c_2("version")
    @a
    public int version;
    @c_2("rc_reason")
    @a
    public String rcReason;
    @c_2("rc_link")
    @a
    public String rcLink;
    @c_2("rc_out_reason")
    @a
    public String rcOutReason;
    /**
     * 歌曲bpm
     */
    @c_2("bpm")
    @a
    public long bpm;
    @c_2("favcount")
    @a
    public long favCount;
    /**
     * The annotation value and the field name differ; the value read is a long.
     */
    @c_2("new_icon")
    @a
    public long updateTime;
    @c_2("replaceid")
    @a
    public long replaceId;
    @c_2("sa")
    @a
    public int sa;

}
