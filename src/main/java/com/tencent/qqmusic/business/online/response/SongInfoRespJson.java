/*
 * Wraps one JSON text describing a song and exposes each field through a getter that never throws.
 * The constructor parses the text once into mJSONObject, which is the only state the getters
 * share. Each getter checks that the object is non-null and that its key is present, then reads
 * the value with an org.json typed accessor. If the key is missing, the value has the wrong type
 * or parsing failed, the getter returns its own default instead. Name, description and reason
 * fields go through Response2.decodeBase64, while ids and mids come back as read, and getters may
 * be called in any order after construction.
 */
package com.tencent.qqmusic.business.online.response;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusiccommon.util.parser.Response2;

import org.json.JSONObject;

/**
 * 从HTTP解析数据工具类<br/>
 */
public class SongInfoRespJson {
    /**
     * Every log call in the class uses this tag, so constructor and getter errors are reported
     * together.
     */
    private static final String TAG = "SongInfoRespJson";
    /**
     * Only the constructor assigns this, and the getters only read it. It stays null when the
     * input cannot be parsed, and then every getter returns its default.
     */
    private JSONObject mJSONObject = null;

    public SongInfoRespJson(final String info) {
        try {
            // A null or malformed info makes the JSONObject constructor throw. The catch below
            // logs it and leaves mJSONObject null rather than rethrowing, so construction itself
            // never fails.
            mJSONObject = new JSONObject(info);
        } catch (final Exception e) {
            // This logs the exception object itself, while the getters log only e.getMessage().
            MLog.e(TAG, e);
        }
    }


    /**
     * JSON keys for the fields read below. has() and the typed getters match keys literally, so
     * spelling and case must match the payload exactly.
     */
    private static final String KEY_CD_INDEX = "cdIdx";
    private static final String KEY_BELONG_CD = "belongCD";
    private static final String KEY_SONG_ID = "songid";
    private static final String KEY_SONG_MID = "songmid";
    private static final String KEY_SONG_NAME = "songname";
    private static final String KEY_SONG_TYPE = "songtype";
    private static final String KEY_ALBUM_MID = "albummid";
    private static final String KEY_ALBUM_ID = "albumid";
    private static final String KEY_ALBUM_NAME = "albumname";
    private static final String KEY_ALBUM_DESC = "albumdesc";
    private static final String KEY_SINGER_ID = "singerid";
    private static final String KEY_SINGER_MID = "singermid";
    private static final String KEY_SINGER_NAME = "singername";
    private static final String KEY_SINGER_DESC = "singerdesc";
    private static final String KEY_SINGER_TYPE = "singertype";
    private static final String KEY_SONG_MEDIA_MID = "strMediaMid";
    private static final String KEY_SIZE = "size";
    private static final String KEY_320_SIZE = "320size";
    private static final String KEY_48_SIZE = "aacsize";
    private static final String KEY_N128_SIZE = "n128Size";
    private static final String KEY_FLAC_SIZE = "flacsize";
    private static final String KEY_URL = "url";
    private static final String KEY_TRY_BEGIN = "tryBegin";
    private static final String KEY_TRY_END = "tryEnd";
    private static final String KEY_TRY_SIZE = "trySize";
    private static final String KEY_EQ = "eq";
    private static final String KEY_PROTECT = "protect";
    private static final String KEY_K_MID = "kmid";
    private static final String KEY_MV_ID = "vid";
    private static final String KEY_PLAY_TIME = "playtime";

    /**
     * More keys. Each getter looks up exactly one of these constants.
     */
    private static final String KEY_SINGER_UIN = "singeruin";
    private static final String KEY_SWITCH = "switch";
    private static final String KEY_ALERT = "alert";
    private static final String KEY_LONGRADIO = "longradio";
    private static final String KEY_ADD_TIME = "addtime";
    private static final String KEY_PAY_STAUTS = "payStatus";
    private static final String KEY_REPLACE_ID = "replaceid";
    private static final String KEY_IS_WORD = "is_word";
    private static final String KEY_N_GOSOSO = "nGoSoso";
    private static final String KEY_ACTION = "action";
    private static final String KEY_RANK_FLAG = "rankFlag";
    private static final String KEY_RANK_VALUE = "rankValue";
    private static final String KEY_RANK_TYPE = "rankType";
    private static final String KEY_RANK_TYPE_URL = "rankTypeUrl";
    private static final String KEY_MSG_ID = "msgId";
    private static final String KEY_PING_PONG = "pingpong";
    private static final String KEY_PAY_PLAY = "payPlay";
    private static final String KEY_PAY_DOWNLOAD = "payDownload";
    private static final String KEY_PAY_ALBUM = "payAlbum";
    private static final String KEY_PAY_TRACK_MONTH = "payTrackMonth";
    private static final String KEY_PAY_ALBUM_PRICE = "payAlbumPrice";
    private static final String KEY_PAY_TRACK_PRICE = "payTrackPrice";
    private static final String KEY_IS_ONLY = "isonly";
    private static final String KEY_N_FORBIT_FLAG = "nForbitFlag";
    private static final String KEY_RC_OUT_REASON = "rc_out_reason";
    private static final String KEY_RC_REASON = "rc_reason";

    /**
     * Read only by getDesc, which Base64-decodes it like the other text fields.
     */
    private static final String KEY_DESC = "desc";



    // 获取 songid
    public Long getId() {
        // -1 marks a missing or unreadable songid. The return type is a boxed Long, but it is
        // autoboxed from this primitive, so callers never receive null.
        long id = -1;
        try {
            // Checking has() first skips the exception for an absent key. A present key with a
            // non-numeric value still throws inside getLong; the catch handles it and id stays -1.
            if ((mJSONObject != null)
                    && mJSONObject.has(KEY_SONG_ID)) {
                // org.json converts a numeric string such as "123" to 123 and truncates a
                // fractional number, so 12.9 becomes 12.
                id = mJSONObject.getLong(KEY_SONG_ID);
            }
        } catch (Exception e) {
            MLog.e(TAG, e.getMessage());
        }
        return id;
    }


    //获取singerid
    public Long getSingerId() {
        // Same shape as getId: a boxed Long with a -1 default, never null.
        long singerId = -1;
        try {
            if ((mJSONObject != null)
                    && mJSONObject.has(KEY_SINGER_ID)) {
                singerId = mJSONObject.getLong(KEY_SINGER_ID);
            }
        } catch (Exception e) {
            MLog.e(TAG, e.getMessage());
        }
        return singerId;
    }

    // 获取 size
    public int getSize() {
        // Stays -1 when the key is absent, so a real size of 0 is still distinct from a missing
        // one.
        int size = -1;
        try {
            if ((mJSONObject != null)
                    && mJSONObject.has(KEY_SIZE)) {
                size = mJSONObject.getInt(KEY_SIZE);
            }
        } catch (Exception e) {
            MLog.e(TAG, e.getMessage());
        }
        return size;
    }

    // 获取songname
    public String getSongName() {
        // Stays null when the key is absent, the value cannot be read or decoding throws.
        String songName = null;
        try {
            if ((mJSONObject != null)
                    && mJSONObject.has(KEY_SONG_NAME)) {
                // The stored value is Base64 text. It is decoded on every call and nothing is
                // cached, so repeated calls repeat the decoding.
                songName = Response2.decodeBase64(mJSONObject.getString(KEY_SONG_NAME));
            }
        } catch (Exception e) {
            MLog.e(TAG, e.getMessage());
        }
        return songName;
    }


    // 获取 singername
    public String getSingerName() {
        // Decoded the same way as getSongName, with null as the result on any failure.
        String singerName = null;
        try {
            if ((mJSONObject != null)
                    && mJSONObject.has(KEY_SINGER_NAME)) {
                singerName = Response2.decodeBase64(mJSONObject.getString(KEY_SINGER_NAME));
            }
        } catch (Exception e) {
            MLog.e(TAG, e.getMessage());
        }
        return singerName;
    }


    // 获取 albumname
    public String getAlbumName() {
        // Same Base64 read as the other name getters; null when absent or undecodable.
        String albumName = null;
        try {
            if ((mJSONObject != null)
                    && mJSONObject.has(KEY_ALBUM_NAME)) {
                albumName = Response2.decodeBase64(mJSONObject.getString(KEY_ALBUM_NAME));
            }
        } catch (Exception e) {
            MLog.e(TAG, e.getMessage());
        }
        return albumName;
    }


    // 获取 desc
    public String getDesc() {
        // desc is Base64-decoded too; null covers both an absent key and a decoding error.
        String desc = null;
        try {
            if ((mJSONObject != null)
                    && mJSONObject.has(KEY_DESC)) {
                desc = Response2.decodeBase64(mJSONObject.getString(KEY_DESC));
            }
        } catch (Exception e) {
            MLog.e(TAG, e.getMessage());
        }
        return desc;
    }

    // 获取 singerdesc
    public String getSingerDesc() {
        // Same decode-or-null pattern as the other description getters.
        String singerDesc = null;
        try {
            if ((mJSONObject != null)
                    && mJSONObject.has(KEY_SINGER_DESC)) {
                singerDesc = Response2.decodeBase64(mJSONObject.getString(KEY_SINGER_DESC));
            }
        } catch (Exception e) {
            MLog.e(TAG, e.getMessage());
        }
        return singerDesc;
    }

    // 获取 singeruin
    public long getSingerUIN() {
        // Read as a long and defaulting to -1, like the other id getters.
        long singerUIN = -1;
        try {
            if ((mJSONObject != null)
                    && mJSONObject.has(KEY_SINGER_UIN)) {
                singerUIN = mJSONObject.getLong(KEY_SINGER_UIN);
            }
        } catch (Exception e) {
            MLog.e(TAG, e.getMessage());
        }
        return singerUIN;
    }

    // 获取 albumdesc
    public String getAlbumDesc() {
        // Base64-decoded like singerdesc; null when absent or undecodable.
        String albumDesc = null;
        try {
            if ((mJSONObject != null)
                    && mJSONObject.has(KEY_ALBUM_DESC)) {
                albumDesc = Response2.decodeBase64(mJSONObject.getString(KEY_ALBUM_DESC));
            }
        } catch (Exception e) {
            MLog.e(TAG, e.getMessage());
        }
        return albumDesc;
    }

    // 获取 albumid
    public long getAlbumId() {
        // -1 when absent or non-numeric, matching getId and getSingerId.
        long albumId = -1;
        try {
            if ((mJSONObject != null)
                    && mJSONObject.has(KEY_ALBUM_ID)) {
                albumId = mJSONObject.getLong(KEY_ALBUM_ID);
            }
        } catch (Exception e) {
            MLog.e(TAG, e.getMessage());
        }
        return albumId;
    }

    // 获取 protect
    public long getProtectTime() {
        // The default here is 0, not -1, so an absent protect key reads the same as an explicit
        // zero.
        long protect = 0;
        try {
            if ((mJSONObject != null)
                    && mJSONObject.has(KEY_PROTECT)) {
                protect = mJSONObject.getLong(KEY_PROTECT);
            }
        } catch (Exception e) {
            MLog.e(TAG, e.getMessage());
        }
        return protect;
    }


    // 获取 songtype
    public int getSongtype() {
        // -1 stands for "not given". Code that compares against known songtype codes should treat
        // it as unknown.
        int songtype = -1;
        try {
            if ((mJSONObject != null)
                    && mJSONObject.has(KEY_SONG_TYPE)) {
                songtype = mJSONObject.getInt(KEY_SONG_TYPE);
            }
        } catch (Exception e) {
            MLog.e(TAG, e.getMessage());
        }
        return songtype;
    }

    // 获取 try_begin
    public int getTryBegin() {
        // The three try getters default to 0 rather than -1, so a missing trial range reads as
        // begin 0, end 0 and size 0.
        int tryBegin = 0;
        try {
            if ((mJSONObject != null)
                    && mJSONObject.has(KEY_TRY_BEGIN)) {
                tryBegin = mJSONObject.getInt(KEY_TRY_BEGIN);
            }
        } catch (Exception e) {
            MLog.e(TAG, e.getMessage());
        }
        return tryBegin;
    }

    // 获取 try_size
    public int getTrySize() {
        // Same 0 default as getTryBegin; the read fails quietly on a non-numeric value.
        int trySize = 0;
        try {
            if ((mJSONObject != null)
                    && mJSONObject.has(KEY_TRY_SIZE)) {
                trySize = mJSONObject.getInt(KEY_TRY_SIZE);
            }
        } catch (Exception e) {
            MLog.e(TAG, e.getMessage());
        }
        return trySize;
    }

    // 获取 try_end
    public int getTryEnd() {
        // A 0 here cannot be told apart from an absent tryEnd key.
        int tryEnd = 0;
        try {
            if ((mJSONObject != null)
                    && mJSONObject.has(KEY_TRY_END)) {
                tryEnd = mJSONObject.getInt(KEY_TRY_END);
            }
        } catch (Exception e) {
            MLog.e(TAG, e.getMessage());
        }
        return tryEnd;
    }

    // 获取 songmid
    public String getMid() {
        // Mids are returned exactly as stored, with no Base64 decoding, unlike the name fields.
        String songMID = null;
        try {
            if ((mJSONObject != null)
                    && mJSONObject.has(KEY_SONG_MID)) {
                songMID = mJSONObject.getString(KEY_SONG_MID);
            }
        } catch (Exception e) {
            MLog.e(TAG, e.getMessage());
        }
        return songMID;
    }


    // 获取 albummid
    public String getAlbumMid() {
        // Raw album mid; null when the key is absent.
        String albumMid = null;
        try {
            if ((mJSONObject != null)
                    && mJSONObject.has(KEY_ALBUM_MID)) {
                albumMid = mJSONObject.getString(KEY_ALBUM_MID);
            }
        } catch (Exception e) {
            MLog.e(TAG, e.getMessage());
        }
        return albumMid;
    }


    // 获取 singermid
    public String getSingerMid() {
        // Raw singer mid; null when the key is absent.
        String singerMid = null;
        try {
            if ((mJSONObject != null)
                    && mJSONObject.has(KEY_SINGER_MID)) {
                singerMid = mJSONObject.getString(KEY_SINGER_MID);
            }
        } catch (Exception e) {
            MLog.e(TAG, e.getMessage());
        }
        return singerMid;
    }

    // 获取 singertype
    public int getSingerType() {
        // -1 when absent or unreadable, like songtype.
        int singerType = -1;
        try {
            if ((mJSONObject != null)
                    && mJSONObject.has(KEY_SINGER_TYPE)) {
                singerType = mJSONObject.getInt(KEY_SINGER_TYPE);
            }
        } catch (Exception e) {
            MLog.e(TAG, e.getMessage());
        }
        return singerType;
    }

    // 获取 是否有320
    public int get320Size() {
        // The size getters for the quality levels all default to -1, so a payload value of 0 stays
        // distinct from a missing key.
        int size = -1;
        try {
            if ((mJSONObject != null)
                    && mJSONObject.has(KEY_320_SIZE)) {
                size = mJSONObject.getInt(KEY_320_SIZE);
            }
        } catch (Exception e) {
            MLog.e(TAG, e.getMessage());
        }
        return size;
    }


    // 获取 是否有ACC_48
    public int get48Size() {
        // Reads the "aacsize" key, not a key containing "48".
        int size = -1;
        try {
            if ((mJSONObject != null)
                    && mJSONObject.has(KEY_48_SIZE)) {
                size = mJSONObject.getInt(KEY_48_SIZE);
            }
        } catch (Exception e) {
            MLog.e(TAG, e.getMessage());
        }
        return size;
    }

    // 获取 是否有128
    public int get128Size() {
        // Reads "n128Size" with a capital S. A payload key with other casing would not match, and
        // the getter would return -1.
        int size = -1;
        try {
            if ((mJSONObject != null)
                    && mJSONObject.has(KEY_N128_SIZE)) {
                size = mJSONObject.getInt(KEY_N128_SIZE);
            }
        } catch (Exception e) {
            MLog.e(TAG, e.getMessage());
        }
        return size;
    }

    /**
     * Reads "flacsize" with the same -1 default as the other quality size getters.
     */
    public int getFlacSize() {
        int size = -1;
        try {
            if ((mJSONObject != null)
                    && mJSONObject.has(KEY_FLAC_SIZE)) {
                size = mJSONObject.getInt(KEY_FLAC_SIZE);
            }
        } catch (Exception e) {
            MLog.e(TAG, e.getMessage());
        }
        return size;
    }


    // 获取 url
    public String getUrl() {
        // Returns the url value as stored. getBase64Url reads the same key and decodes it, so
        // callers must choose the getter that matches how the value was encoded.
        String url = null;
        try {
            if ((mJSONObject != null)
                    && mJSONObject.has(KEY_URL)) {
                url = mJSONObject.getString(KEY_URL);
            }
        } catch (Exception e) {
            MLog.e(TAG, e.getMessage());
        }
        return url;
    }

    // 获取 Base64 解码后的 url
    public String getBase64Url() {
        // Same key as getUrl. If decoding throws, the catch leaves url null; it does not fall back
        // to the raw value.
        String url = null;
        try {
            if ((mJSONObject != null)
                    && mJSONObject.has(KEY_URL)) {
                url = Response2.decodeBase64(mJSONObject.getString(KEY_URL));
            }
        } catch (Exception e) {
            MLog.e(TAG, e.getMessage());
        }
        return url;
    }


    // 获取 eq
    public int getEQ() {
        // -1 when eq is absent or not numeric.
        int eq = -1;
        try {
            if ((mJSONObject != null)
                    && mJSONObject.has(KEY_EQ)) {
                eq = mJSONObject.getInt(KEY_EQ);
            }
        } catch (Exception e) {
            MLog.e(TAG, e.getMessage());
        }
        return eq;
    }

    // 获取 kmid
    public String getKmid() {
        // Returned raw; null when kmid is absent.
        String kmid = null;
        try {
            if ((mJSONObject != null)
                    && mJSONObject.has(KEY_K_MID)) {
                kmid = mJSONObject.getString(KEY_K_MID);
            }
        } catch (Exception e) {
            MLog.e(TAG, e.getMessage());
        }
        return kmid;
    }

    // 获取 MV ID
    public String getVId() {
        // Reads the "vid" key as text, with no decoding; null when absent.
        String vid = null;
        try {
            if ((mJSONObject != null)
                    && mJSONObject.has(KEY_MV_ID)) {
                vid = mJSONObject.getString(KEY_MV_ID);
            }
        } catch (Exception e) {
            MLog.e(TAG, e.getMessage());
        }
        return vid;
    }

    // 获取播放时长
    public int getPlayTime() {
        // -1 marks a missing play time, so 0 remains a possible real duration.
        int playTime = -1;
        try {
            if ((mJSONObject != null)
                    && mJSONObject.has(KEY_PLAY_TIME)) {
                playTime = mJSONObject.getInt(KEY_PLAY_TIME);
            }
        } catch (Exception e) {
            MLog.e(TAG, e.getMessage());
        }
        return playTime;
    }

    // 获取 isonly
    public int getShoufa() {
        // Reads the "isonly" key; 0 when absent or unreadable.
        int shoufa = 0;
        try {
            if ((mJSONObject != null)
                    && mJSONObject.has(KEY_IS_ONLY)) {
                shoufa = mJSONObject.getInt(KEY_IS_ONLY);
            }
        } catch (Exception e) {
            MLog.e(TAG, e.getMessage());
        }
        return shoufa;
    }

    // 获取所属专辑的CD号
    public String getcdIdx() {
        // The only string getter that defaults to "" instead of null. Callers cannot tell a
        // missing cdIdx from an empty stored one by the return value.
        String cdIdx = "";
        try {
            if ((mJSONObject != null) && mJSONObject.has(KEY_CD_INDEX)) {
                cdIdx = mJSONObject.getString(KEY_CD_INDEX);
            }

        } catch (Exception e) {
            MLog.e(TAG, e.getMessage());
        }
        return cdIdx;
    }

    // 获取所属专辑的CD数
    public int getbelongCD() {
        // -1 when belongCD is absent, so any count read from the payload stays distinguishable.
        int belongCD = -1;
        try {
            if ((mJSONObject != null) && mJSONObject.has(KEY_BELONG_CD)) {
                belongCD = mJSONObject.getInt(KEY_BELONG_CD);
            }
        } catch (Exception e) {
            MLog.e(TAG, e.getMessage());
        }
        return belongCD;
    }

    // 获取pingpong
    public String getPingpong() {
        // Raw text; null when pingpong is absent.
        String pingpong = null;
        try {
            if ((mJSONObject != null) && mJSONObject.has(KEY_PING_PONG)) {
                pingpong = mJSONObject.getString(KEY_PING_PONG);
            }
        } catch (Exception e) {
            MLog.e(TAG, e.getMessage());
        }
        return pingpong;
    }
    
    // 获取Switch
    public int getSwitch() {
    	// switch, alert, longradio and payStatus all default to 0, so an absent key reads like an
    	// explicit zero.
    	int mSwitch = 0;
        try {
            if ((mJSONObject != null) && mJSONObject.has(KEY_SWITCH)) {
            	mSwitch = mJSONObject.getInt(KEY_SWITCH);
            }
        } catch (Exception e) {
            MLog.e(TAG, e.getMessage());
        }
        return mSwitch;
    }
    
    // 获取Alert
    public int getAlert() {
    	// Same 0-default integer read as getSwitch.
    	int mAlert = 0;
        try {
            if ((mJSONObject != null) && mJSONObject.has(KEY_ALERT)) {
            	mAlert = mJSONObject.getInt(KEY_ALERT);
            }
        } catch (Exception e) {
            MLog.e(TAG, e.getMessage());
        }
        return mAlert;
    }
    
    // 获取longradio
    public int getLongradio() {
    	// 0 when longradio is absent or not numeric.
    	int mLongradio = 0;
        try {
            if ((mJSONObject != null) && mJSONObject.has(KEY_LONGRADIO)) {
            	mLongradio = mJSONObject.getInt(KEY_LONGRADIO);
            }
        } catch (Exception e) {
            MLog.e(TAG, e.getMessage());
        }
        return mLongradio;
    }
    
    // 获取payStatus
    public int getPayStatus() {
    	// Reads the "payStatus" key through the KEY_PAY_STAUTS constant; 0 by default.
    	int mPayStatus = 0;
        try {
            if ((mJSONObject != null) && mJSONObject.has(KEY_PAY_STAUTS)) {
            	mPayStatus = mJSONObject.getInt(KEY_PAY_STAUTS);
            }
        } catch (Exception e) {
            MLog.e(TAG, e.getMessage());
        }
        return mPayStatus;
    }
    
    // 获取addtime
    public int getAddTime() {
        // Read as an int, not a long; 0 when addtime is absent.
        int addTime = 0;
        try {
            if ((mJSONObject != null)
                    && mJSONObject.has(KEY_ADD_TIME)) {
                addTime = mJSONObject.getInt(KEY_ADD_TIME);
            }
        } catch (Exception e) {
            MLog.e(TAG, e.getMessage());
        }
        return addTime;
    }
    
    // 获取replaceid
    public long getReplaceId() {
        // A long, but unlike the other id getters it defaults to 0 rather than -1.
        long replaceid = 0;
        try {
            if ((mJSONObject != null)
                    && mJSONObject.has(KEY_REPLACE_ID)) {
                replaceid = mJSONObject.getLong(KEY_REPLACE_ID);
            }
        } catch (Exception e) {
            MLog.e(TAG, e.getMessage());
        }
        return replaceid;
    }

    // 获取ngososo
    public int getNGoSoSo() {
        // Reads "nGoSoso" with that exact casing; -1 when absent.
        int nGoSoSo = -1;
        try {
            if ((mJSONObject != null)
                    && mJSONObject.has(KEY_N_GOSOSO)) {
            	nGoSoSo = mJSONObject.getInt(KEY_N_GOSOSO);
            }
        } catch (Exception e) {
            MLog.e(TAG, e.getMessage());
        }
        return nGoSoSo;
    }

    // 获取rankflag
    public boolean getRankFlag() {
        // The int is held in a long and compared below. A missing or unreadable key leaves it at
        // 0, which gives false.
        long rankFlag = 0;
        try {
            if ((mJSONObject != null)
                    && mJSONObject.has(KEY_RANK_FLAG)) {
            	rankFlag = mJSONObject.getInt(KEY_RANK_FLAG);
            }
        } catch (Exception e) {
            MLog.e(TAG, e.getMessage());
        }
        // Only exactly 1 counts as true: rankFlag 1 gives true, while 0, 2 or -1 give false.
        return rankFlag == 1;
    }
    
    // 获取rankvalue
    public String getRankValue() {
        // Raw rankValue text; null when absent.
        String rankvalue = null;
        try {
            if ((mJSONObject != null)
                    && mJSONObject.has(KEY_RANK_VALUE)) {
            	rankvalue = mJSONObject.getString(KEY_RANK_VALUE);
            }
        } catch (Exception e) {
            MLog.e(TAG, e.getMessage());
        }
        return rankvalue;
    }
    
    // 获取ranktype
    public int getRankType() {
        // -1 when rankType is absent or not numeric.
        int rankType = -1;
        try {
            if ((mJSONObject != null)
                    && mJSONObject.has(KEY_RANK_TYPE)) {
            	rankType = mJSONObject.getInt(KEY_RANK_TYPE);
            }
        } catch (Exception e) {
            MLog.e(TAG, e.getMessage());
        }
        return rankType;
    }

    // 获取ranktypeurl
    public String getRankTypeUrl() {
        // Raw text, not Base64-decoded, unlike getBase64Url; null when absent.
        String rankTypeUrl = null;
        try {
            if ((mJSONObject != null)
                    && mJSONObject.has(KEY_RANK_TYPE_URL)) {
            	rankTypeUrl = mJSONObject.getString(KEY_RANK_TYPE_URL);
            }
        } catch (Exception e) {
            MLog.e(TAG, e.getMessage());
        }
        return rankTypeUrl;
    }

    // 获取action
    public int getAction() {
        // -1 when action is absent or unreadable.
        int action = -1;
        try {
            if ((mJSONObject != null)
                    && mJSONObject.has(KEY_ACTION)) {
            	action = mJSONObject.getInt(KEY_ACTION);
            }
        } catch (Exception e) {
            MLog.e(TAG, e.getMessage());
        }
        return action;
    }
    
    //获取rc_reason
    public String getRCReason(){
    	// Base64-decoded like the name fields; null when rc_reason is absent or decoding fails.
    	String rcReason = null;
    	 try {
             if ((mJSONObject != null)
                     && mJSONObject.has(KEY_RC_REASON)) {
            	 rcReason = Response2.decodeBase64(mJSONObject.getString(KEY_RC_REASON));
             }
         } catch (Exception e) {
             MLog.e(TAG, e.getMessage());
         }
         return rcReason;
    }
    
    //获取rc_out_reason
    public String getRCOutReason(){
    	// Same decode-or-null pattern as getRCReason, reading rc_out_reason.
    	String rcOutReason = null;
    	 try {
             if ((mJSONObject != null)
                     && mJSONObject.has(KEY_RC_OUT_REASON)) {
            	 rcOutReason = Response2.decodeBase64(mJSONObject.getString(KEY_RC_OUT_REASON));
             }
         } catch (Exception e) {
             MLog.e(TAG, e.getMessage());
         }
         return rcOutReason;
    }

    // 获取msgID
    public int getMsgId() {
        // -1 when msgId is absent, so 0 can still be read as a real id.
        int msgId = -1;
        try {
            if ((mJSONObject != null)
                    && mJSONObject.has(KEY_MSG_ID)) {
            	msgId = mJSONObject.getInt(KEY_MSG_ID);
            }
        } catch (Exception e) {
            MLog.e(TAG, e.getMessage());
        }
        return msgId;
    }

    // 获取payplay
    public int getPayPlay() {
        // Every pay getter below defaults to 0, so a missing key reads the same as an explicit 0
        // from the payload.
        int payPlay = 0;
        try {
            if ((mJSONObject != null)
                    && mJSONObject.has(KEY_PAY_PLAY)) {
            	payPlay = mJSONObject.getInt(KEY_PAY_PLAY);
            }
        } catch (Exception e) {
            MLog.e(TAG, e.getMessage());
        }
        return payPlay;
    }

    // 获取paydownload
    public int getPayDownload() {
        // 0 when payDownload is absent or not numeric.
        int payDownload = 0;
        try {
            if ((mJSONObject != null)
                    && mJSONObject.has(KEY_PAY_DOWNLOAD)) {
            	payDownload = mJSONObject.getInt(KEY_PAY_DOWNLOAD);
            }
        } catch (Exception e) {
            MLog.e(TAG, e.getMessage());
        }
        return payDownload;
    }

    // 获取payalbum
    public int getPayAlbum() {
        // Same 0 default as the other pay getters.
        int payAlbum = 0;
        try {
            if ((mJSONObject != null)
                    && mJSONObject.has(KEY_PAY_ALBUM)) {
            	payAlbum = mJSONObject.getInt(KEY_PAY_ALBUM);
            }
        } catch (Exception e) {
            MLog.e(TAG, e.getMessage());
        }
        return payAlbum;
    }

    // 获取payAlbumPrice
    public int getPayAlbumPrice() {
        // The price is read as an int with getInt, so a fractional payload value is truncated (9.9
        // becomes 9).
        int payAlbumPrice = 0;
        try {
            if ((mJSONObject != null)
                    && mJSONObject.has(KEY_PAY_ALBUM_PRICE)) {
            	payAlbumPrice = mJSONObject.getInt(KEY_PAY_ALBUM_PRICE);
            }
        } catch (Exception e) {
            MLog.e(TAG, e.getMessage());
        }
        return payAlbumPrice;
    }

    // 获取payTrackPrice
    public int getPayTrackPrice() {
        // Same int read and truncation as getPayAlbumPrice; 0 when absent.
        int payTrackPrice = 0;
        try {
            if ((mJSONObject != null)
                    && mJSONObject.has(KEY_PAY_TRACK_PRICE)) {
            	payTrackPrice = mJSONObject.getInt(KEY_PAY_TRACK_PRICE);
            }
        } catch (Exception e) {
            MLog.e(TAG, e.getMessage());
        }
        return payTrackPrice;
    }

    // 获取payTrackMonth
    public int getPayTrackMonth() {
        // 0 when payTrackMonth is absent or unreadable.
        int payTrackMonth = 0;
        try {
            if ((mJSONObject != null)
                    && mJSONObject.has(KEY_PAY_TRACK_MONTH)) {
            	payTrackMonth = mJSONObject.getInt(KEY_PAY_TRACK_MONTH);
            }
        } catch (Exception e) {
            MLog.e(TAG, e.getMessage());
        }
        return payTrackMonth;
    }

    // 获取strMediaMid
    public String getMediaMid() {
        // Reads the "strMediaMid" key raw, with no decoding; null when absent.
        String strMediaMid = null;
        try {
            if ((mJSONObject != null)
                    && mJSONObject.has(KEY_SONG_MEDIA_MID)) {
            	strMediaMid = mJSONObject.getString(KEY_SONG_MEDIA_MID);
            }
        } catch (Exception e) {
            MLog.e(TAG, e.getMessage());
        }
        return strMediaMid;
    }
}
