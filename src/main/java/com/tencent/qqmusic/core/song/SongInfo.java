/*
 * Models one song, either a local file or an online catalogue entry, as a mutable bean that also
 * travels between components as a Parcelable. Title, artist and album sit in an ID3 holder. The
 * online rights sit in one integer switch that the can... predicates hand to SongSwitch, usually
 * after checking the type, the available file sizes or the local file. A local song matched to an
 * online one keeps the online id and type in the fake fields, with negative fake ids marking
 * failed or rolled-back matches, and copyFrom, copyOnlineInfo and toQQSong move data between such
 * pairs. Equality and the 64-bit key are built from id plus type with the type in the top bits,
 * and writeToParcel and readFromParcel share one fixed field order that defines the parcel format.
 */
package com.tencent.qqmusic.core.song;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.tencent.qqmusic.core.EntityUtils;
import com.tencent.qqmusic.core.QFile;
import com.tencent.qqmusic.core.folder.FileConfig;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.module.common.flow.ListUtil;
import com.tencent.qqmusiccommon.storage.Util4File;
import com.tencent.qqmusiccommon.util.Util4Common;

import app.codes.CodeMapper;
import app.di.UseCaseProvider;
import app.bitrate.util.BitrateUtils;
import app.download.vip.crypto.VipDownloadConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SongInfo implements Parcelable {

    /**
     * Map key used by setTrace; hasTrace tests the same literal "trace", so the two must change
     * together.
     */
    public static final String EXTRA_TRACE = "trace";

    /**
     * Map key under which setTjtjReport mirrors the report string into the extra map.
     */
    public static final String EXTRA_TJ = "tjreport";
    public static final String EXTRA_ABT = "abt";
    /**
     * Values for err, which copyFrom and the parcel carry; ERR_URL's -3 is also the fake song id
     * that setFingerMatchFail writes and that isFingerMatchFail and isMatchFail test.
     */
    public static final int ERR_NO = 0;
    public static final int ERR_URL = -3;
    /**
     * LYRIC_HAS_ROLLBACK has the same value, -2, that isRollback compares the fake song id with.
     */
    public static final int LYRIC_HAS_BATCHLOAD = -1;
    public static final int LYRIC_HAS_ROLLBACK = -2;
    /**
     * Condition codes for needIpaid's first argument: 1 checks play rights and 2 checks download
     * rights; any other value makes it return 0.
     */
    public static final int PAID_TYPE_PLAY = 1;
    public static final int PAID_TYPE_DOWNLOAD = 2;
    public static final int PAY_QUOTA_FULL = 88888888;

    /**
     * Zero serves as the "no payment needed" result of needIpaid and as the boundary in needPay
     * (track price above 0) and hasNoSource (alert exactly 0).
     */
    public static final int PAY_ALERT_THRESHOLD = 0;
    /**
     * Coarse three-level tiers returned by getQualityByHQSQ and getQualityByRate and accepted by
     * needIpaid; they are a different scale from the SONG_QUALITY values below, so 2 here is not 5
     * there.
     */
    public static final int QUALITY_NORMAL = 1;    //白银音质
    public static final int QUALITY_HQ = 2;        //黄金音质
    public static final int QUALITY_SQ = 3;        //铂金音质

    /**
     * Values held in mQuality; getQuality fills in 4, 5, 6 or 11 from the download file type while
     * the field is still -1, and isHQFile, isSQFile and isHiresFile compare against 5, 6 and 11.
     */
    public static final int SONG_QUALITY_NULL = -1;   //未指定
    public static final int SONG_QUALITY_SMOOTH = 0;  //流畅
    public static final int SONG_QUALITY_NORMAL = 4;  //标准
    public static final int SONG_QUALITY_HQ = 5;      //HQ
    public static final int SONG_QUALITY_SQ = 6;      //SQ 无损
    public static final int SONG_QUALITY_HIRES = 11;  //Hi-Res 无损

    /**
     * Download file types share their numbers with the BIT_RATE constants below; getQuality groups
     * 128 and 192 as standard, 320 as HQ, 700, 800 and 900 as SQ and 2400 as Hi-Res, while 48 maps
     * to no quality.
     */
    public static final int DOWNLOAD_FILE_TYPE_128 = 128;
    public static final int DOWNLOAD_FILE_TYPE_192 = 192;
    public static final int DOWNLOAD_FILE_TYPE_320 = 320;
    public static final int DOWNLOAD_FILE_TYPE_FLAC = 700;
    public static final int DOWNLOAD_FILE_TYPE_APE = 800;
    public static final int DOWNLOAD_FILE_TYPE_WAV = 900;
    public static final int DOWNLOAD_FILE_TYPE_48 = 48;
    public static final int DOWNLOAD_FILE_TYPE_HIRES = 2400;   //hi-res无损内部bit_rate

    public static final int BIT_RATE_24 = 24;
    public static final int BIT_RATE_48 = 48;
    public static final int BIT_RATE_96 = 96;
    public static final int BIT_RATE_128 = 128;
    public static final int BIT_RATE_192 = 192;
    public static final int BIT_RATE_320 = 320;
    public static final int BIT_RATE_FLAC = 700;
    public static final int BIT_RATE_APE = 800;
    public static final int BIT_RATE_WAV = 900;
    public static final int BIT_RATE_HIGH_RES = 2400;   //hi-res无损内部bit_rate
    /**
     * Song type codes. LOCAL and MEDIASTORE are both 0, so isLocalMusic covers both, and type 6 is
     * folded into 2 by setType and getType. SIMLARITY_NAME_POINT and the search-result type share
     * the value 10, which isPureUrlMusic also tests.
     */
    public static final int SONGTYPE_LOCAL = 0;
    public static final int SONGTYPE_MEDIASTORE = 0;
    public static final int SONGTYPE_QQSONG = 2;
    public static final int SONGTYPE_SOSO = 4;
    public static final int SONGTYPE_GOSOSO_COPYRIGHT = 6;  // 有版权
    public static final int SONGTYPE_GOSOSO_NOT_COPYRIGHT = 8;  //无版权
    public static final int SIMLARITY_NAME_POINT = 10;
    public static final int SONGTYPE_SEARCH_RESULT_WEIYUN_SONG = 10;
    /**
     * Rebuilds through the Parcel constructor, which reads fields back in exactly the order
     * writeToParcel wrote them.
     */
    public static final Parcelable.Creator<SongInfo> CREATOR = new Parcelable.Creator<SongInfo>() {
        public SongInfo createFromParcel(Parcel parcel) {
            return new SongInfo(parcel);
        }

        public SongInfo[] newArray(int size) {
            return new SongInfo[size];
        }
    };
    /**
     * Per-format file sizes, all 0 from the constructors. A size of 0 reads as "format not
     * available": hasHQLink needs hqSize above 0, and getDownloadSize falls back from hqSize to
     * Size128k.
     */
    private long Size128k;
    private int action;
    private String albumMid = "";
    private String albumPMid = "";
    private String mAlbumTran;
    private String albumUrl = "";
    private long albumId = 0L;
    private long createDate;
    private long duration;
    private int eq;
    private String dir = "";
    /**
     * Public and also settable through setExpiredFlag; written to the parcel as 1 or 0.
     */
    public boolean isExpired = false;
    public long flacSize;
    public long hiResSize;
    public long hqSize;
    private boolean id3ChangedByUser = false;
    private long id = 0;
    private boolean isDujia = false;
    /**
     * Holds title, artist and album; setID3 replaces null with a fresh instance, so getSinger,
     * getAlbum and getName can call through it without a null check.
     */
    private ID3 mID3 = new ID3();
    private int mLongradio = 0;

    private String mQPlayUrl = "";

    private int modifyDate;
    private String orderName = "";
    private long singerId;
    private String singerMid = "";
    private long size48k;
    private long size96k;

    private String url128KMP3;
    private String filePath;

    private String mMVId = null;
    private String orderAlbumName = "";
    private String orderSingerName = "";
    /**
     * -1 means "not set": getKey then computes the key from id and type on every call instead of
     * returning this field.
     */
    private long key = -1L;
    private long lyricOffset = 0L;

    private String mKmid = "";

    private int version;

    public List<String> getVs() {
        return vs;
    }

    /**
     * Besides storing the list by reference, copies its first element into mediaMidTryPlay; a null
     * or empty list leaves the previous try-play mid in place.
     */
    public void setVs(List<String> vs) {
        this.vs = vs;
        if (vs != null && vs.size() > 0) {
            this.mediaMidTryPlay = vs.get(0);
        }
    }

    /**
     * Starts empty with room for three entries; setVs replaces it with the caller's list.
     */
    private List<String> vs = new ArrayList<String>(3);

    private String subtitle = "";

    private String subtitle2 = "";

    private int localQualityChangeFlag = -1;

    private int err = ERR_NO;

    private String mPingpong = "";
    private boolean needAddToRecentList = true;
    /**
     * Positive values are the online id that a local song was matched to, as set by
     * copyOnlineInfo. -1 marks a failed match, -2 is tested by isRollback and -3 marks a failed
     * fingerprint match. isSongUploaded treats any value below -1 as set.
     */
    private long mFakeSongId = 0L;
    /**
     * Type of the matched song. The match-failure setters reset it to 0, isFakeUploadSong looks
     * for 21, and both id constructors start it at 2.
     */
    private int mFakeType;
    private String mSearchId = null;
    private int mMsgId = -1;
    private String mDocid;

    private String mediaMid = "";
    /**
     * Filled from the first element of vs; getMediaMidTryPlay falls back to mediaMid while this is
     * empty.
     */
    private String mediaMidTryPlay = "";

    private int mBelongCD = 0;//属于CD的第几张
    private String mCDIndex = "0";//所属CD的index

    private String timePublic;
    private String uploadTime;

    private long listenCount;


    private boolean mPlayNeedVkey = true;

    /**
     * Compared with the current time in whole seconds by needProtect, so it holds an epoch time in
     * seconds; 0 or less disables protection.
     */
    private long mProtectTime = 0L;
    /**
     * Read only through SongSwitch by the can... methods; copyFrom, synchronizeUserRights and the
     * parcel all carry it.
     */
    private int mSwitch; //能力开关

    public int playtime;	//播放时间
    private long filesize;
    private int type;

    /**
     * -1 from the constructors means unknown; copyFrom keeps its own value when the source still
     * has -1, and getQuality maps the known values.
     */
    private int donwload_file_type;

    private String mid = "";

    private int mSingerType = -1;
    private long mSingerUIN = -1;

    /**
     * True only after setFakeFilePath was called with a non-empty path; setFilePath does not touch
     * it.
     */
    private boolean isFakeFilePath;

    private long mReplaceId;
    private long mLastMatchTime;
    private String mPlayUrl;
    private String playPath = "";
    private String from = "";

    private int mPayTrackMonth;
    private int mPayTrackPrice;
    private int mPayAlbum;
    private int mPayAlbumPrice;
    private int mTrySize;  // 试听时长
    private int mTryBegin; // 试听开始
    private int mTryEnd;   // 试听结束
    /**
     * -1 by default; hasNoSource treats exactly 0 as the no-source alert.
     */
    private int mAlert = -1;
    /**
     * -1 means "derive from donwload_file_type on the next getQuality call".
     */
    private int mQuality; // 品质选项
    private long mPosition;
    private String mAlbumDesInfo = "";

    private int mPayPlay;
    private int mPayDownload;

    private String mTjtjReport;
    /**
     * hasPaid counts any positive value as paid.
     */
    private int mPayStatus;

    private String mGYLReason;
    private int mGYLReasonId;

    private String mRCReason;

    // 歌曲翻译串
    private String mSongTran;
    private String mSingerTran;
    /**
     * Trial window: canPlayTry requires tryPlayEnd - tryPlayStart to be positive. copyFrom and
     * synchronizeUserRights copy the pair, but it is not part of the parcel.
     */
    private int tryPlayStart;
    private int tryPlayEnd;

    private int newStatus = 0;

    /**
     * Public and handed over by reference in copyFrom, so two songs can share one list after a
     * copy; getFirstSinger reads from a snapshot of it.
     */
    public List<Singer> singers = new ArrayList();
    /**
     * Free-form values keyed by string. getExtraString serialises it to JSON and setExtra merges
     * JSON into it; it is not part of the parcel.
     */
    private Map<String, Object> extra = new HashMap();

    public int getTryPlayEnd() {
        return this.tryPlayEnd;
    }

    public void setTryPlayEnd(int tryPlayEnd) {
        this.tryPlayEnd = tryPlayEnd;
    }

    public int getTryPlayStart() {
        return this.tryPlayStart;
    }

    public void setTryPlayStart(int tryPlayStart) {
        this.tryPlayStart = tryPlayStart;
    }

    /**
     * First write wins: an existing key, even one mapped to null, keeps its value. As a result,
     * calling setTjtjReport or setTrace twice leaves the first value in extra.
     */
    public void addExtra(String key, Object value) {
        if (!this.extra.containsKey(key)) {
            this.extra.put(key, value);
        }

    }

    /**
     * Merges each entry through addExtra, so keys already present are kept; a null map is ignored,
     * and keys must be Strings or the cast fails.
     */
    public void addExtra(Map<String, Object> map) {
        if (map != null) {
            Iterator iterator = map.keySet().iterator();

            while (iterator.hasNext()) {
                String entry = (String) iterator.next();
                this.addExtra(entry, map.get(entry));
            }
        }

    }

    /**
     * Unlike addExtra, this overwrites existing keys with the parsed values. Gson parses into a
     * plain Map, so JSON numbers come back as Double. Empty input returns early, and any
     * exception, such as malformed JSON or the literal null giving a null map, is logged and
     * leaves extra unchanged.
     */
    public void setExtra(String extraString) {
        try {
            if (TextUtils.isEmpty(extraString)) {
                return;
            }

            Map map = UseCaseProvider.INSTANCE.getGson().fromJson(extraString, Map.class);
            Iterator iterator = map.keySet().iterator();
            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                this.extra.put(key, map.get(key));
            }
        } catch (Exception e) {
            MLog.i("SongInfo", "", e);
        }

    }

    /**
     * Serialises the whole extra map with the shared Gson instance; passing the result back to
     * setExtra restores the entries, with numbers as Double.
     */
    public String getExtraString() {
        return UseCaseProvider.INSTANCE.getGson().toJson(this.extra);
    }

    public int getNewStatus() {
        return this.newStatus;
    }

    public void setNewStatus(int newStatus) {
        this.newStatus = newStatus;
    }

    public int getPayAlbum() {
        return this.mPayAlbum;
    }

    public void setPayAlbum(int payAlbum) {
        this.mPayAlbum = payAlbum;
    }

    public int getPayAlbumPrice() {
        return this.mPayAlbumPrice;
    }

    public void setPayAlbumPrice(int payAlbumPrice) {
        this.mPayAlbumPrice = payAlbumPrice;
    }

    public int getPayTrackMonth() {
        return this.mPayTrackMonth;
    }

    public void setPayTrackMonth(int payTrackMonth) {
        this.mPayTrackMonth = payTrackMonth;
    }

    public int getPayTrackPrice() {
        return this.mPayTrackPrice;
    }

    public void setPayTrackPrice(int payTrackPrice) {
        this.mPayTrackPrice = payTrackPrice;
    }

    public int getTryBegin() {
        return this.mTryBegin;
    }

    public void setTryBegin(int tryBegin) {
        this.mTryBegin = tryBegin;
    }

    public int getTryEnd() {
        return this.mTryEnd;
    }

    public void setTryEnd(int tryEnd) {
        this.mTryEnd = tryEnd;
    }

    public int getTrySize() {
        return this.mTrySize;
    }

    public String getSongTran() {
        return this.mSongTran;
    }

    public void setSongTran(String mSongTran) {
        this.mSongTran = mSongTran;
    }

    public String getSingerTran() {
        return this.mSingerTran;
    }

    public void setSingerTran(String mSingerTran) {
        this.mSingerTran = mSingerTran;
    }

    public String getAlbumTran() {
        return this.mAlbumTran;
    }

    public void setAlbumTran(String mAlbumTran) {
        this.mAlbumTran = mAlbumTran;
    }

    public void setTrySize(int trySize) {
        this.mTrySize = trySize;
    }

    public int getAlert() {
        return this.mAlert;
    }

    public void setAlert(int alert) {
        this.mAlert = alert;
    }

    /**
     * Derives the quality lazily and caches it in mQuality. For example, with mQuality at -1 and
     * download type 320, the first call stores and returns 5; type 700 gives 6 and 2400 gives 11.
     * A type outside the mapped set, such as 48 or the constructors' -1, leaves the field at -1,
     * so -1 is returned and the mapping runs again on the next call.
     */
    public int getQuality() {
        if (this.mQuality == -1) {
            int downloadFileType = this.getDownloadFileType();

            if (downloadFileType != 128 && downloadFileType != 192) {
                if (downloadFileType != 320) {
                    if (downloadFileType != 700 && downloadFileType != 800 && downloadFileType != 900) {
                        if (downloadFileType == 2400) {
                            this.mQuality = 11;
                        }
                    } else {
                        this.mQuality = 6;
                    }
                } else {
                    this.mQuality = 5;
                }
            } else {
                this.mQuality = 4;
            }
        }

        return this.mQuality;
    }

    public void setQuality(int quality) {
        this.mQuality = quality;
    }

    /**
     * Compares the derived quality, so the call can trigger getQuality's caching; an underived -1
     * quality makes all three checks false.
     */
    public boolean isHQFile() {
        return this.getQuality() == SONG_QUALITY_HQ;
    }

    public boolean isSQFile() {
        return this.getQuality() == SONG_QUALITY_SQ;
    }

    public boolean isHiresFile() {
        return this.getQuality() == SONG_QUALITY_HIRES;
    }

    public int getPayDownload() {
        return this.mPayDownload;
    }

    public void setPayDownload(int mPayDownload) {
        this.mPayDownload = mPayDownload;
    }

    public int getPayPlay() {
        return this.mPayPlay;
    }

    public void setPayPlay(int mPayPlay) {
        this.mPayPlay = mPayPlay;
    }

    public int getPayStatus() {
        return this.mPayStatus;
    }

    public void setPayStatus(int payStatus) {
        this.mPayStatus = payStatus;
    }

    public String getTjtjReport() {
        return this.mTjtjReport;
    }

    public void setTjtjReport(String tjtjReport) {
        this.mTjtjReport = tjtjReport;
        // addExtra keeps an existing tjreport entry, so the field updates on every call while
        // extra keeps the first value.
        this.addExtra(EXTRA_TJ, tjtjReport);
    }

    public void setTrace(String trace) {
        this.addExtra(EXTRA_TRACE, trace);
    }

    /**
     * Only exactly 1 counts, and other positive values do not enable paid download; canPayPlay
     * applies the same rule.
     */
    public boolean canPayDownload() {
        return this.mPayDownload == 1;
    }

    public boolean canPayPlay() {
        return this.mPayPlay == 1;
    }

    public long getSingerUIN() {
        return this.mSingerUIN;
    }

    public void setSingerUIN(long uin) {
        this.mSingerUIN = uin;
    }

    public int getSingerType() {
        return this.mSingerType;
    }

    public void setSingerType(int type) {
        this.mSingerType = type;
    }

    public int getAction() {
        return this.action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public int getEQ() {
        return this.eq;
    }

    public void setEQ(int eq) {
        this.eq = eq;
    }

    public String getPingpong() {
        return this.mPingpong;
    }

    public void setPingpong(String mPingpong) {
        this.mPingpong = mPingpong;
    }

    public ID3 getID3() {
        return this.mID3;
    }

    public void setID3(ID3 id3) {
        if (id3 == null) {
            this.mID3 = new ID3();
        } else {
            this.mID3 = id3;
        }

    }

    public String getUploadTime() {
        return this.uploadTime;
    }

    public void setUploadTime(String uploadTime) {
        this.uploadTime = uploadTime;
    }

    public long getListenCount() {
        return this.listenCount;
    }

    public void setListenCount(long listenCount) {
        this.listenCount = listenCount;
    }

    public int getVersion() {
        return this.version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getAlbumUrl() {
        return this.albumUrl;
    }

    public void setAlbumUrl(String albumUrl) {
        this.albumUrl = albumUrl;
    }

    public String getTimePublic() {
        return this.timePublic;
    }

    public void setTimePublic(String timePublic) {
        this.timePublic = timePublic;
    }

    public long getAlbumId() {
        return this.albumId;
    }

    public void setAlbumId(long albumId) {
        this.albumId = albumId;
    }

    /**
     * Only type 4 songs accept a URL, with null stored as ""; for any other type the call is
     * ignored, so the type must be set first.
     */
    public void set128KMP3Url(String url) {
        if (this.type == 4) {
            if (url == null) {
                this.url128KMP3 = "";
            } else {
                this.url128KMP3 = url;
            }
        }

    }

    public String getUrl128KMP3() {
        return this.url128KMP3;
    }

    public long getDuration() {
        return this.duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getFilesize() {
        return this.filesize;
    }

    public void setFilesize(long filesize) {
        this.filesize = filesize;
    }

    /**
     * Negative play times are reported as 0.
     */
    public int getPlayTime() {
        return this.playtime > 0 ? this.playtime : 0;
    }

    public void setPlayTime(int playtime) {
        this.playtime = playtime;
    }

    public String getPlayUrl() {
        return this.mPlayUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.mPlayUrl = playUrl;
    }

    public String getFrom() {
        return this.from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public long getSize96() {
        return this.size96k;
    }

    public void setSize96(long size96) {
        this.size96k = size96;
    }

    public long getSize48() {
        return this.size48k;
    }

    public void setSize48(long size48) {
        this.size48k = size48;
    }

    public long getSize128() {
        return this.Size128k;
    }

    public void setSize128(long size128) {
        this.Size128k = size128;
    }

    /**
     * Prefers the HQ size and falls back to the 128k size when HQ is 0 or negative; for example,
     * hqSize 0 and Size128k 4000000 give 4000000.
     */
    public long getDownloadSize() {
        return this.getHQSize() > 0L ? this.getHQSize() : this.getSize128();
    }

    public long getId() {
        return this.id;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * While key is -1, the value is recomputed from id and the raw type field on every call, so it
     * tracks later setId or setType calls. Once a key is stored by setKey, the (long, int)
     * constructor or the parcel, that stored value is returned unchanged.
     */
    public long getKey() {
        return this.key == -1L ? makeKey(this.id, this.type) : this.key;
    }

    public void setKey(long key) {
        this.key = key;
    }

    /**
     * readFromParcel assigns the type field directly, so a raw 6 can still be there; this getter
     * folds it into 2 and stores the result. Methods that read the field directly, such as equals
     * and isPlayableQQSong, see the unfolded value until this runs.
     */
    public int getType() {
        if (this.type == 6) {
            this.type = 2;
        } else if (this.type == 4 && this.url128KMP3 != null && this.url128KMP3.contains("http")) {
        }

        return this.type;
    }

    /**
     * Stores 6 as 2, so a type set through this setter never stays 6.
     */
    public void setType(int type) {
        this.type = type;
        if (type == 6) {
            this.type = 2;
        }

    }

    /**
     * A local song reports its matched online id only when isFakeQQSong holds, and -1 otherwise;
     * every other type reports its own id. For example, type 0 with fake id 42 and fake type 2
     * gives 42.
     */
    public long getQQSongId() {
        return this.isLocalMusic() ? (this.isFakeQQSong() ? this.getFakeSongId() : -1L) : this.getId();
    }

    public String getFilePath() {
        return this.filePath;
    }

    public void setFilePath(String path) {
        this.filePath = path;
    }

    /**
     * Needs the local type 0, a positive fake id and fake type 21.
     */
    public boolean isFakeUploadSong() {
        return this.type == 0 && this.getFakeSongId() > 0L && this.getFakeSongType() == 21;
    }

    /**
     * Needs the local type 0, a positive fake id and a fake type that is neither 0 nor 21, so this
     * and isFakeUploadSong never both hold.
     */
    public boolean isFakeQQSong() {
        return this.type == 0 && this.getFakeSongId() > 0L && this.getFakeSongType() != 0 && this.getFakeSongType() != 21;
    }

    /**
     * Any fake id below -1 qualifies, which includes the -2 tested by isRollback and the -3
     * written by setFingerMatchFail.
     */
    public boolean isSongUploaded() {
        return this.type == 0 && this.mFakeSongId < -1L;
    }

    public long getFakeSongId() {
        return this.mFakeSongId;
    }

    public void setFakeSongId(long id) {
        this.mFakeSongId = id;
    }

    public int getFakeSongType() {
        return this.mFakeType;
    }

    public void setFakeSongType(int type) {
        this.mFakeType = type;
    }

    /**
     * Sets the same filePath as setFilePath but also records whether the path is non-empty; a
     * later setFilePath does not clear the flag.
     */
    public void setFakeFilePath(String path) {
        this.filePath = path;
        this.isFakeFilePath = this.filePath != null && !TextUtils.isEmpty(this.filePath);
    }

    public boolean isFakeFilePath() {
        return this.isFakeFilePath;
    }

    public int getMsgId() {
        return this.mMsgId;
    }

    public void setMsgId(int msgId) {
        this.mMsgId = msgId;
    }

    public String getSearchId() {
        return this.mSearchId;
    }

    public void setSearchId(String searchId) {
        this.mSearchId = searchId;
    }

    public boolean isDujia() {
        return this.isDujia;
    }

    public void setDujia(boolean dujia) {
        this.isDujia = dujia;
    }

    public long getProtectTime() {
        return this.mProtectTime;
    }

    public void setProtectTime(long protectTime) {
        this.mProtectTime = protectTime;
    }

    /**
     * Protection applies only while the stored time, in seconds, lies in the future; for example,
     * a value one hour past now returns true, and 0 returns false.
     */
    public boolean needProtect() {
        return this.mProtectTime <= 0L ? false : this.mProtectTime > System.currentTimeMillis() / 1000L;
    }

    public String getKmid() {
        return this.mKmid;
    }

    public boolean hasKsong() {
        return this.mKmid != null && !"".equals(this.mKmid);
    }

    public long getReplaceId() {
        return this.mReplaceId;
    }

    public void setReplaceId(long id) {
        this.mReplaceId = id;
    }

    /**
     * Null or empty becomes "" and anything else is trimmed, so a whitespace-only id ends up as ""
     * and makes hasKsong false.
     */
    public void setKmid(String kmid) {
        this.mKmid = TextUtils.isEmpty(kmid) ? "" : kmid.trim();
    }

    public String getGYLReason() {
        return this.mGYLReason;
    }

    /**
     * Null becomes "" here, and readFromParcel goes through this setter too.
     */
    public void setGYLReason(String reason) {
        this.mGYLReason = reason == null ? "" : reason;
    }

    public int getGYLReasonId() {
        return this.mGYLReasonId;
    }

    public void setGYLReasonId(int gylReason) {
        this.mGYLReasonId = gylReason;
    }

    public String getRCReason() {
        return this.mRCReason;
    }

    public void setRCReason(String rcReason) {
        this.mRCReason = rcReason;
    }

    public long getFlacSize() {
        return this.flacSize;
    }

    public void setFlacSize(long b) {
        this.flacSize = b;
    }

    /**
     * Only playable online types (see isPlayableQQSong) or local songs matched to one can report
     * flac, and then any positive flacSize counts; hasHQLink applies the same gate to hqSize.
     */
    public boolean hasFlac() {
        return !this.isPlayableQQSong() && !this.isFakeQQSong() ? false : this.flacSize > 0L;
    }

    public boolean hasHQLink() {
        return !this.isPlayableQQSong() && !this.isFakeQQSong() ? false : this.hqSize > 0L;
    }

    /**
     * hasApe returns false, so this reduces to hasFlac.
     */
    public boolean hasSQLink() {
        return this.hasFlac() || this.hasApe();
    }

    public boolean hasApe() {
        return false;
    }

    public long getHiResSize() {
        return this.hiResSize;
    }

    public void setHiResSize(long hiResSize) {
        this.hiResSize = hiResSize;
    }

    /**
     * Returns false, so each HiRes can... method below returns false too, whatever hiResSize
     * holds.
     */
    public boolean hasHiRes() {
        return false;
    }

    public long getHQSize() {
        return this.hqSize;
    }

    public void setHQSize(long b) {
        this.hqSize = b;
    }

    /**
     * Uses a placeholder singer when the singer is empty, and drops the album when it is empty or
     * equals the placeholder album name; a non-empty album description is appended in brackets.
     * For example, singer "A", album "B" and description "Live" give "A·B(Live)", while an empty
     * album gives just "A".
     */
    public String getSingerAndAlbum() {
        String name = this.getAlbum();
        String singers = this.getSinger();
        String emptyString = "未知专辑";
        if (TextUtils.isEmpty(singers)) {
            singers = "未知歌手";
        }
        if (!TextUtils.isEmpty(name) && !emptyString.equals(name)) {
            if (!TextUtils.isEmpty(this.getAlbumDes())) {
                name = name + "(" + this.getAlbumDes() + ")";
            }

            return singers + "·" + name;
        } else {
            return singers;
        }
    }

    public long getSingerId() {
        return this.singerId;
    }

    public void setSingerId(long singerId) {
        this.singerId = singerId;
    }

    public List<Singer> getSingerList() {
        return this.singers;
    }

    public boolean isExpired() {
        return this.isExpired;
    }

    public long getLyricOffset() {
        return this.lyricOffset;
    }

    public void setLyricOffset(long offset) {
        this.lyricOffset = offset;
    }

    public void setExpiredFlag(boolean flag) {
        this.isExpired = flag;
    }

    public String getMVId() {
        return this.mMVId;
    }

    public void setMVId(String id) {
        this.mMVId = id;
    }

    public boolean hasMV() {
        return this.mMVId != null && this.mMVId.length() > 0;
    }

    public int getLocalQualityChangeFlag() {
        return this.localQualityChangeFlag;
    }

    public void setLocalQualityChangeFlag(int flag) {
        this.localQualityChangeFlag = flag;
    }

    public boolean isLongRadio() {
        return this.mLongradio == 1;
    }

    public void setLongRadio(int longRadio) {
        this.mLongradio = longRadio;
    }

    public boolean isLongAudioRadio() {
        return this.version == 7;
    }

    public boolean isNeedAddToRecentList() {
        return this.needAddToRecentList;
    }

    public void setNeedAddToRecentList(boolean needAddToRecentList) {
        this.needAddToRecentList = needAddToRecentList;
    }

    public boolean isSupportQPlay() {
        long duration = this.getDuration();
        if (this.type != SONGTYPE_QQSONG && this.type != SONGTYPE_GOSOSO_COPYRIGHT) {
            if (this.filePath != null && !this.filePath.equals("") && duration > 0L) {
                return true;
            } else if (this.url128KMP3 == null) {
                return false;
            } else {
                return !this.url128KMP3.equals("") && duration > 0L;
            }
        } else {
            return true;
        }
    }

    /**
     * Trims on read and writes the trimmed value back, so values copied in directly by copyFrom or
     * the parcel get normalised here; null stays null.
     */
    public String getAlbumMid() {
        if (this.albumMid != null) {
            this.albumMid = this.albumMid.trim();
        }
        return this.albumMid;
    }

    /**
     * Falls back to getAlbumMid when the picture mid is null or empty.
     */
    public String getAlbumPMid() {
        return !TextUtils.isEmpty(this.albumPMid) ? this.albumPMid : getAlbumMid();
    }

    public void setAlbumMid(String albumMid) {
        if (albumMid != null) {
            this.albumMid = albumMid.trim();
        } else {
            this.albumMid = albumMid;
        }

    }

    /**
     * Takes the picture mid of the first singer; with no singers, a fresh Singer is asked instead.
     */
    public String getSingerPMid() {
        return getFirstSinger().getPicMid();
    }

    /**
     * Reads from a copy of the list taken after the empty check, and returns a fresh Singer when
     * the copy is empty or its first entry is null, so callers never receive null.
     */
    private Singer getFirstSinger() {
        if (ListUtil.isEmpty(singers)) {
            return new Singer();
        } else {
            List singers = new ArrayList(getSingerList());
            if (!ListUtil.isEmpty(singers)) {
                if (singers.get(0) == null) {
                    return new Singer();
                } else return (Singer) singers.get(0);
            } else {
                return new Singer();
            }
        }
    }

    public String getSingerMid() {
        if (this.singerMid != null) {
            this.singerMid = this.singerMid.trim();
        }
        return this.singerMid;
    }

    public void setSingerMid(String singerMid) {
        if (singerMid != null) {
            this.singerMid = singerMid.trim();
        } else {
            this.singerMid = singerMid;
        }

    }

    public int getBelongCD() {
        return this.mBelongCD;
    }

    public void setBelongCD(int belongCD) {
        this.mBelongCD = belongCD;
    }

    public String getCDIndex() {
        return this.mCDIndex;
    }

    public void setCDIndex(String CDIndex) {
        this.mCDIndex = CDIndex;
    }

    public long getPosition() {
        return this.mPosition;
    }

    public void setPosition(long position) {
        this.mPosition = position;
    }

    public long getLastMatchTime() {
        return this.mLastMatchTime;
    }

    public void setLastMatchTime(long lastMatchTime) {
        this.mLastMatchTime = lastMatchTime;
    }

    public int getErr() {
        return this.err;
    }

    public void setErr(int err) {
        this.err = err;
    }

    public int getDownloadFileType() {
        return this.donwload_file_type;
    }

    public void setDownloadFileType(int type) {
        this.donwload_file_type = type;
    }

    /**
     * When downgrading, any type above 128 is capped to 320: 700 or 2400 becomes 320, while 128
     * and 48 pass through. Only the type changes, so an mQuality already derived by getQuality
     * stays cached.
     */
    public void setDownloadFileType(int type, boolean isDowngrade) {
        if (isDowngrade && type > 128) {
            this.donwload_file_type = 320;
        } else {
            this.donwload_file_type = type;
        }

    }

    /**
     * Null becomes "" and surrounding whitespace is removed on each read; getSingerAndAlbum relies
     * on this value.
     */
    public String getAlbumDes() {
        return this.mAlbumDesInfo != null ? this.mAlbumDesInfo.trim() : "";
    }

    public void setAlbumDes(String des) {
        this.mAlbumDesInfo = des;
    }

    public String getDocid() {
        return this.mDocid;
    }

    public void setDocid(String docid) {
        this.mDocid = docid;
    }

    public boolean isID3ChangedByUser() {
        return this.id3ChangedByUser;
    }

    public String getDir() {
        return this.dir == null ? "" : this.dir;
    }

    public void setDir(String dir) {
        this.dir = dir;
    }

    /**
     * Returns the artist with highlight markup stripped; getColorSinger returns the raw text with
     * the markup.
     */
    public String getSinger() {
        return EntityUtils.parseHighLight(mID3.getArtist()).parsedText;
    }

    public void setSinger(String sing) {
        mID3.setArtist(sing);
    }

    public String getAlbum() {
        return EntityUtils.parseHighLight(mID3.getAlbum()).parsedText;
    }

    public void setAlbum(String album) {
        mID3.setAlbum(album);
    }

    public String getName() {
        return EntityUtils.parseHighLight(mID3.getTitle()).parsedText;
    }

    public void setName(String name) {
        mID3.setTitle(name);
    }

    public String getColorAlbum() {
        return mID3.getAlbum();
    }

    public String getColorName() {
        return mID3.getTitle();
    }

    public String getColorSinger() {
        return mID3.getArtist();
    }

    public String getSubtitle() {
        return this.subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    /**
     * An explicit subtitle2 wins. Otherwise the method joins singer, album and subtitle with "·",
     * skipping an empty album or subtitle, giving for example "A·B·Live" or just "A". The built
     * string is not cached.
     */
    public String getSubtitle2() {
        if (!this.subtitle2.isEmpty()) {
            return this.subtitle2;
        }
        StringBuffer buffer = new StringBuffer(this.getSinger());
        if (!TextUtils.isEmpty(this.getAlbum())) {
            buffer.append("·" + this.getAlbum());
        }
        if (!TextUtils.isEmpty(this.getSubtitle())) {
            buffer.append("·" + this.getSubtitle());
        }
        return buffer.toString();
    }

    public void setSubtitle2(String subtitle2) {
        this.subtitle2 = subtitle2;
    }

    /**
     * Caches a sortable form of the title, parsed with Util4Common rather than EntityUtils; an
     * empty formatted result is recomputed on each call.
     */
    public String getOrderName() {
        if (TextUtils.isEmpty(this.orderName)) {
            this.orderName = SongInfoHelper.formatOrderString(Util4Common.parseHighLight(mID3.getTitle()).parsedText);
        }

        return this.orderName;
    }

    public void setOrderName(String orderName) {
    }

    /**
     * Uses the same lazy cache as getOrderName, built from the stripped singer text.
     */
    public String getOrderSingerName() {
        if (TextUtils.isEmpty(this.orderSingerName)) {
            this.orderSingerName = SongInfoHelper.formatOrderString(getSinger());
        }

        return this.orderSingerName;
    }

    /**
     * Built from getColorAlbum, the album text before highlight markup is stripped, unlike the
     * singer variant.
     */
    public String getOrderAlbumName() {
        if (TextUtils.isEmpty(this.orderAlbumName)) {
            this.orderAlbumName = SongInfoHelper.formatOrderString(getColorAlbum());
        }

        return this.orderAlbumName;
    }

    public long getCreateDate() {
        return this.createDate;
    }

    public void setCreateDate(long time) {
        this.createDate = time;
    }

    /**
     * Two songs are equal when their id and raw type match; the key, file path and metadata play
     * no part.
     */
    public boolean equals(Object o) {
        if (o != null && o instanceof SongInfo) {
            SongInfo item = (SongInfo) o;
            return this.id == item.id && this.type == item.type;
        }
        return false;
    }

    /**
     * Applies the same id-and-type test as equals.
     */
    public boolean equalsIgnoreTempKey(Object o) {
        if (o != null && o instanceof SongInfo) {
            SongInfo item = (SongInfo) o;
            return this.id == item.id && this.type == item.type;
        }
        return false;
    }

    /**
     * Built from id and the raw type field, like equals, so the key field plays no part. The int
     * cast keeps only the low 32 bits, and for a key from makeKey those come from the id alone:
     * type 2, id 5 hashes to 5.
     */
    public int hashCode() {
        return (int) makeKey(this.id, this.type);
    }

    public String getFileName() {
        return EntityUtils.getFilePathName(this.filePath);
    }

    public String getParentPath() {
        return EntityUtils.getParentPathName(this.filePath);
    }

    /**
     * Hashes "id_type_isQPlay" and writes the hash in decimal, prefixing "0" to the magnitude of a
     * negative hash, so -42 becomes "042" and stays distinct from a hash of 42. Integer.MIN_VALUE
     * cannot be negated and yields "0-2147483648". The parameter is reused to hold the hash.
     */
    public String getFileNameInDisk(int isQPlay) {
        String filename = this.id + "_" + this.type + "_" + isQPlay;
        isQPlay = filename.hashCode();
        if (isQPlay < 0) {
            filename = "0" + isQPlay * -1;
        } else {
            filename = "" + isQPlay;
        }

        return filename;
    }

    /**
     * Tests the literal "trace", the value of EXTRA_TRACE.
     */
    public boolean hasTrace() {
        return this.extra.containsKey("trace");
    }

    public String getPlayPath() {
        return this.playPath;
    }

    public void setPlayPath(String newPath) {
        this.playPath = newPath;
    }

    public boolean isFingerMatchFail() {
        return this.getFakeSongId() == ERR_URL;
    }

    /**
     * Returns false and changes nothing when the song is already in the -3, type-0 state;
     * otherwise it sets both and returns true, so the return value tells whether the state
     * changed.
     */
    public boolean setFingerMatchFail() {
        MLog.d("MatchManager.Song", "[setFingerMatchFail] " + this.getId() + " " + this.getName());
        if (this.getFakeSongId() == ERR_URL && this.getFakeSongType() == 0) {
            return false;
        } else {
            this.setFakeSongId(-3L);
            this.setFakeSongType(0);
            return true;
        }
    }

    public boolean isPlayNeedVkey() {
        return this.mPlayNeedVkey;
    }

    public void setPlayNeedVkey(boolean playNeedVkey) {
        this.mPlayNeedVkey = playNeedVkey;
    }

    /**
     * Tests fake id -2, the same number as LYRIC_HAS_ROLLBACK.
     */
    public boolean isRollback() {
        return this.getFakeSongId() == -2L;
    }

    public int getSwitch() {
        return this.mSwitch;
    }

    public void setSwitch(int switcher) {
        this.mSwitch = switcher;
    }

    /**
     * Unmatched local songs can always be collected; everything else defers to the rights switch.
     */
    public boolean canCollect() {
        if (this.isLocalMusic() && !this.isFakeQQSong()) {
            return true;
        }
        return SongSwitch.canCollect(this.mSwitch);
    }

    public boolean canDownloadNormal() {
        return SongSwitch.canDownloadNormal(this.mSwitch);
    }

    /**
     * The HQ and SQ checks need both a stored file size, via hasHQLink or hasSQLink, and the
     * matching switch right. The HiRes variants reuse the SQ switch checks but are gated by
     * hasHiRes.
     */
    public boolean canDownloadHQ() {
        return !this.hasHQLink() ? false : SongSwitch.canDownloadHQ(this.mSwitch);
    }

    public boolean canDownloadSQ() {
        return !this.hasSQLink() ? false : SongSwitch.canDownloadSQ(this.mSwitch);
    }

    public boolean canDownloadHiRes() {
        return !this.hasHiRes() ? false : SongSwitch.canDownloadSQ(this.mSwitch);
    }

    /**
     * Unlike the HQ and SQ variants, normal play and normal download check no file size.
     */
    public boolean canPlayNormal() {
        return SongSwitch.canPlayNormal(this.mSwitch);
    }

    public boolean canPlayHQ() {
        return !this.hasHQLink() ? false : SongSwitch.canPlayHQ(this.mSwitch);
    }

    public boolean canPlaySQ() {
        return !this.hasSQLink() ? false : SongSwitch.canPlaySQ(this.mSwitch);
    }

    public boolean canPlayHiRes() {
        return !this.hasHiRes() ? false : SongSwitch.canPlaySQ(this.mSwitch);
    }

    public boolean canKge() {
        return SongSwitch.canKge(this.mSwitch);
    }

    public boolean canVipDownloadNormal() {
        return SongSwitch.canVipDownloadNormal(this.mSwitch);
    }

    public boolean canVipDownloadHQ() {
        return !this.hasHQLink() ? false : SongSwitch.canVipDownloadHQ(this.mSwitch);
    }

    public boolean canVipDownloadSQ() {
        return !this.hasSQLink() ? false : SongSwitch.canVipDownloadSQ(this.mSwitch);
    }

    /**
     * With canPlayIgnoreEncrypt set, the answer for a local or uploaded song comes from
     * uploadLocalSongOrLocalSongCanPlay. A null from there, meaning an online song without a path,
     * falls through to the rights check, which also accepts a trial.
     */
    public boolean canPlay(boolean canPlayIgnoreEncrypt, boolean isPlayDigitalAlbum) {
        if (canPlayIgnoreEncrypt) {
            Boolean localResult = this.uploadLocalSongOrLocalSongCanPlay(isPlayDigitalAlbum);
            if (localResult != null) {
                return localResult.booleanValue();
            }
        }

        return this.canPlayNormal() || this.canPlayHQ() || this.canPlaySQ() || this.canPlayTry();
    }

    /**
     * Local songs are judged by the file: a content URI counts as playable, otherwise the path
     * must be an existing regular file, and any error while checking yields false. Online songs
     * need a play right at some quality or a trial window.
     */
    public boolean canPlay() {
        MLog.i("canplay", "inter songinfo canPlay " + this.toString());
        if (this.isLocalMusic()) {
            if (this.filePath != null && this.filePath.startsWith("content")) {
                return true;
            } else {
                boolean ret = false;

                try {
                    QFile file = new QFile(this.filePath);
                    ret = file.isFile() && file.exists();
                } catch (Throwable e) {
                    ;
                }

                return ret;
            }
        } else {
            boolean canPlayNormal = this.canPlayNormal() || this.canPlayHQ() || this.canPlaySQ() || this.canPlayTry();
            MLog.i("canplay", "canPlayNormal() || canPlayHQ() || canPlaySQ()" + canPlayNormal);
            return canPlayNormal;
        }
    }

    /**
     * For online songs canPlay already includes canPlayTry, so the extra check only matters for
     * local songs, whose canPlay looks at the file alone.
     */
    public boolean canPlayOrTry() {
        return this.canPlay() || this.canPlayTry();
    }

    /**
     * Returns null, telling canPlay(boolean, boolean) to use the rights check, for a non-local
     * song with no path and a type other than 21. Content URIs are playable and a null path is
     * not; otherwise the file must exist. A downloaded type-2 song with a positive album or track
     * price returns true.
     */
    public Boolean uploadLocalSongOrLocalSongCanPlay(boolean isPlayDigitalAlbum) {
        if (!this.isLocalMusic() && TextUtils.isEmpty(this.filePath) && this.type != 21) {
            return null;
        } else if (this.filePath != null && this.filePath.startsWith("content")) {
            return true;
        } else if (this.filePath == null) {
            return false;
        } else {
            boolean result = false;

            try {
                QFile file = new QFile(this.filePath);
                result = file.isFile() && file.exists();
            } catch (Throwable e) {
                ;
            }

            // Encrypted files need an existing file plus either a digital-album play or a play
            // right at some quality; a trial does not count here.
            if (this.isEncryptFile()) {
                return result && (isPlayDigitalAlbum || this.canPlayNormal() || this.canPlayHQ() || this.canPlaySQ());
            } else if (this.isDownloaded() && (this.mPayAlbumPrice > 0 || this.mPayTrackPrice > 0)) {
                MLog.d("localFileCanPlay", "Download digital album song, return true");
                return Boolean.valueOf(true);
            } else {
                return result;
            }
        }
    }

    public boolean canSwitchDownload() {
        return this.canDownloadNormal() || this.canDownloadHQ() || this.canDownloadSQ();
    }

    public boolean canCreateSongRadio() {
        return SongSwitch.canCreateSongRadio(this.mSwitch);
    }

    /**
     * Pure URL songs, type 10, cannot be shared whatever the switch holds.
     */
    public boolean canShare() {
        return this.isPureUrlMusic() ? false : SongSwitch.canShare(this.mSwitch);
    }

    public boolean canShowSoso() {
        return SongSwitch.canShowSoso(this.mSwitch);
    }

    public boolean canSetAsBackGround() {
        return SongSwitch.canSetAsBackGround(this.mSwitch);
    }

    /**
     * Applies only when VIP download is enabled; an encrypted file then counts as expired once the
     * song has neither a download right nor a VIP download right.
     */
    public boolean isFileExpired() {
        if (!VipDownloadConfig.isEnabled()) {
            return false;
        } else {
            return FileConfig.isEncryptFile(this.getFilePath()) && !this.canDownloadOrVipDownload();
        }
    }

    /**
     * An encrypted file combined with a pay status of 0 or less.
     */
    public boolean isUnPayVipSong() {
        return this.isEncryptFile() && !this.hasPaid();
    }

    /**
     * An encrypted file on an unmatched local song whose path is not a content URI.
     */
    public boolean isEncryptFileScanAndNotMatch() {
        return FileConfig.isEncryptFile(this.getFilePath()) && this.isLocalMusic() && !this.isFakeQQSong() && !this.getFilePath().startsWith("content://");
    }

    public boolean isEncryptFile() {
        return EntityUtils.isEncryptFile(this.getFilePath());
    }

    /**
     * Needs a path of at least five characters, an existing file and the online type 2.
     */
    public boolean isDownloaded() {
        return this.filePath != null && EntityUtils.isExists(this.filePath) && this.filePath.length() >= 5 && this.type == 2;
    }

    /**
     * An album price with no per-track price.
     */
    public boolean isAlbumInSell() {
        return this.mPayAlbumPrice > 0 && this.mPayTrackPrice <= 0;
    }

    /**
     * Type 10 and unmatched local songs are excluded before any VIP right is checked.
     */
    public boolean canVipDownload() {
        return this.isPureUrlMusic() ? false : (this.isLocalMusic() && !this.isFakeQQSong() ? false : this.canVipDownloadNormal() || this.canVipDownloadHQ() || this.canVipDownloadSQ() || this.canVipDownloadHiRes());
    }

    public boolean canVipDownloadHiRes() {
        return !this.hasHiRes() ? false : SongSwitch.canVipDownloadSQ(this.mSwitch);
    }

    /**
     * Excludes type 10, unmatched local songs and type 21 before checking rights at each quality;
     * HiRes adds nothing because hasHiRes is false.
     */
    public boolean canDownload() {
        if (this.isPureUrlMusic()) {
            return false;
        } else if (this.isLocalMusic() && !this.isFakeQQSong()) {
            return false;
        } else if (this.getType() == 21) {
            return false;
        } else {
            return this.canDownloadNormal() || this.canDownloadHQ() || this.canDownloadSQ() || this.canDownloadHiRes();
        }
    }

    /**
     * Applies the same type filter as canDownload without the rights check.
     */
    public boolean canSongTypeDownload() {
        if (this.isPureUrlMusic()) {
            return false;
        } else if (this.isLocalMusic() && !this.isFakeQQSong()) {
            return false;
        } else {
            return this.getType() != 21;
        }
    }

    /**
     * True only when the ordinary download right is missing but a VIP download right exists.
     */
    public boolean needEncrypt() {
        return !this.canDownload() && this.canVipDownload();
    }

    public boolean canDownloadOrVipDownload() {
        return !this.canDownload() && !this.canVipDownload() ? false : true;
    }

    public boolean canDownloadOrVipDownloadSQ() {
        return !this.canDownloadSQ() && !this.canVipDownloadSQ() ? false : true;
    }

    public boolean canDownloadOrVipDownloadHQ() {
        return !this.canDownloadHQ() && !this.canVipDownloadHQ() ? false : true;
    }

    public boolean canDownloadOrVipDownloadHiRes() {
        return !this.canDownloadHiRes() && !this.canVipDownloadHiRes() ? false : true;
    }

    /**
     * Tests the raw field against 0, so matched local songs, where isFakeQQSong holds, still count
     * as local.
     */
    public boolean isLocalMusic() {
        return this.type == SONGTYPE_MEDIASTORE;
    }

    /**
     * Goes through getType, which folds a raw 6 into 2 before SongInfoHelper decides.
     */
    public boolean isQQSong() {
        return SongInfoHelper.isQQSong(getType());
    }

    /**
     * Reads the raw field, so types 2, 6 and 8 all qualify.
     */
    public boolean hasQQSongID() {
        return this.type == SONGTYPE_QQSONG || this.type == SONGTYPE_GOSOSO_COPYRIGHT || this.type == SONGTYPE_GOSOSO_NOT_COPYRIGHT;
    }

    public boolean isSosoMusic() {
        return this.type == 4;
    }

    public boolean isPureUrlMusic() {
        return this.type == 10;
    }

    public boolean isWeiyunSongInSearchResult() {
        return this.type == 10;
    }

    /**
     * Type 2 needs the switch's soso right, while type 8 qualifies on its own; the log line runs
     * on every call.
     */
    public boolean isGoSosoMusic() {
        MLog.d("SongINfo", "isGoSosoMusic#type:" + this.type + " songAction:" + this.canShowSoso());
        return this.getType() == 2 && this.canShowSoso() || this.getType() == 8;
    }

    /**
     * Covers both the -1 set by setMatchFail and the -3 set by setFingerMatchFail.
     */
    public boolean isMatchFail() {
        return this.getFakeSongId() == -1L || this.getFakeSongId() == ERR_URL;
    }

    /**
     * Returns false without changes when the song has already failed with fake type 0, which
     * includes a prior fingerprint failure; otherwise it writes -1 and type 0 and returns true.
     * For example, after setFingerMatchFail this returns false and the id stays -3.
     */
    public boolean setMatchFail() {
        if (this.isMatchFail() && this.getFakeSongType() == 0) {
            return false;
        } else {
            this.setFakeSongId(-1L);
            this.setFakeSongType(0);
            return true;
        }
    }

    /**
     * A null match records a failure; otherwise copyOnlineInfo merges the online data and the
     * result is true.
     */
    public boolean setMatchSuccess(SongInfo qq) {
        if (qq == null) {
            return this.setMatchFail();
        } else {
            this.copyOnlineInfo(qq);
            return true;
        }
    }

    /**
     * Mutates the argument first: this song's quality, file path and duration (when positive) are
     * written into song, so copyFrom, which copies them back, keeps the local values. For a local
     * song, the online id and type are then recorded as the fake pair, replacing whatever copyFrom
     * took from the source's fake fields.
     */
    public void copyOnlineInfo(SongInfo song) {
        song.setQuality(this.getQuality());
        song.setFilePath(this.getFilePath());
        if (this.getDuration() > 0L) {
            //若本地歌曲本身有时长，则优先使用本地获取的时长
            song.setDuration(this.getDuration());
        }
        this.copyFrom(song);
        if (this.isLocalMusic()) {
            this.setFakeSongId(song.getId());
            this.setFakeSongType(song.getType());
        }
    }

    /**
     * Overwrites metadata, sizes, pay data, rights and match fields with the source's values. The
     * download type is kept when the source has -1, and the path is kept when the source's path is
     * empty; id, type and key are not touched. Returns false only for a null source.
     */
    public boolean copyFrom(SongInfo song) {
        if (song != null) {
            if (song.donwload_file_type != -1) {
                this.donwload_file_type = song.donwload_file_type;
            }

            this.mID3.copyFrom(song.mID3);
            if (!TextUtils.isEmpty(song.filePath)) {
                this.filePath = song.filePath;
            }

            this.duration = song.duration;
            this.url128KMP3 = song.url128KMP3;
            this.err = song.err;
            this.dir = song.dir;
            this.modifyDate = song.modifyDate;
            this.id3ChangedByUser = song.id3ChangedByUser;
            this.size48k = song.size48k;
            this.size96k = song.size96k;
            this.Size128k = song.Size128k;
            this.hqSize = song.hqSize;
            this.flacSize = song.flacSize;
            this.orderName = song.orderName;
            this.hiResSize = song.hiResSize;
            this.albumUrl = song.albumUrl;
            this.singerId = song.singerId;
            this.albumId = song.albumId;
            this.albumMid = song.albumMid;
            this.singerMid = song.singerMid;
            this.setSingerType(song.getSingerType());
            this.setSingerUIN(song.getSingerUIN());
            this.setAction(song.getAction());
            this.setSingerUIN(song.getSingerUIN());
            this.setMid(song.getMid());
            this.setMediaMid(song.getMediaMid());
            this.setEQ(song.getEQ());
            // The QPlay URL is cleared rather than copied.
            this.mQPlayUrl = "";
            this.mMVId = song.getMVId();
            this.mDocid = song.getDocid();
            this.mFakeSongId = song.getFakeSongId();
            this.mFakeType = song.getFakeSongType();
            this.mSearchId = song.getSearchId();
            this.mMsgId = song.getMsgId();
            this.isDujia = song.isDujia();
            this.mProtectTime = song.getProtectTime();
            this.mKmid = song.getKmid();
            this.mPingpong = song.getPingpong();
            this.mCDIndex = song.getCDIndex();
            this.mBelongCD = song.getBelongCD();
            this.mPlayNeedVkey = song.isPlayNeedVkey();
            this.setPayTrackMonth(song.getPayTrackMonth());
            this.setPayTrackPrice(song.getPayTrackPrice());
            this.setPayAlbum(song.getPayAlbum());
            this.setPayAlbumPrice(song.getPayAlbumPrice());
            this.setTrySize(song.getTrySize());
            this.setTryBegin(song.getTryBegin());
            this.setTryEnd(song.getTryEnd());
            this.setAlert(song.getAlert());
            this.setQuality(song.getQuality());
            this.setAlbumDes(song.getAlbumDes());
            this.setPayPlay(song.getPayPlay());
            this.setPayDownload(song.getPayDownload());
            this.setPayStatus(song.mPayStatus);
            this.setTjtjReport(song.getTjtjReport());
            this.setGYLReason(song.getGYLReason());
            this.setGYLReasonId(song.getGYLReasonId());
            this.setRCReason(song.getRCReason());
            this.setSongTran(song.getSongTran());
            this.setSingerTran(song.getSingerTran());
            this.setAlbumTran(song.getAlbumTran());
            // The list reference is shared, not copied.
            this.singers = song.singers;
            this.mSwitch = song.mSwitch;
            this.tryPlayStart = song.tryPlayStart;
            this.tryPlayEnd = song.tryPlayEnd;
            // Goes through setVs so the try-play mid follows the source's first entry.
            this.setVs(song.vs);
            return true;
        } else {
            return false;
        }
    }

    public boolean hasPaid() {
        return this.mPayStatus > 0;
    }

    /**
     * Copies only the rights switch, the trial window and vs, leaving metadata alone; null is
     * ignored.
     */
    public void synchronizeUserRights(SongInfo song) {
        if (song != null) {
            this.setSwitch(song.getSwitch());
            this.setTryPlayStart(song.tryPlayStart);
            this.setTryPlayEnd(song.tryPlayEnd);
            this.setVs(song.vs);
        }

    }

    /**
     * Returns null unless the song is a matched local or uploaded song. Otherwise it builds a song
     * from the fake id and type, copies this song's data onto it, clears the album in the upload
     * case, and points the new song's fake pair back at this song's id and type.
     */
    public SongInfo toQQSong() {
        if (!this.isFakeQQSong() && !this.isFakeUploadSong()) {
            return null;
        } else {
            SongInfo localSong = new SongInfo(this.getFakeSongId(), this.getFakeSongType());
            if (!TextUtils.isEmpty(localSong.getFilePath())) {
                return localSong;
            } else {
                localSong.copyFrom(this);
                if (this.isFakeUploadSong()) {
                    localSong.setAlbum("");
                }

                localSong.setFakeSongId(this.getId());
                localSong.setFakeSongType(this.getType());
                return localSong;
            }
        }
    }

    /**
     * Maps the fake type through CodeMapper; getServerType and getWebType below map the folded
     * type through EntityUtils.
     */
    public int getFakeWebType() {
        return CodeMapper.normalizeStatus(this.getFakeSongType());
    }

    public int getServerType() {
        return EntityUtils.transClientTypeToServer(this.getType());
    }

    public int getWebType() {
        return EntityUtils.transClientTypeToWeb(this.getType());
    }

    public int describeContents() {
        return 0;
    }

    /**
     * The field order here is the wire format: readFromParcel must read the same types in the same
     * order, so a new field goes at the end of both. Two empty strings hold slots that
     * readFromParcel reads and discards. Singer type and UIN are written twice, and the second
     * copy wins on read.
     */
    public void writeToParcel(Parcel dest, int flag) {
        dest.writeInt(this.type);
        dest.writeLong(this.id);
        dest.writeInt(this.donwload_file_type);
        dest.writeString(this.mID3.getTitle());
        dest.writeString(this.mID3.getArtist());
        dest.writeString(this.mID3.getAlbum());
        dest.writeString(this.filePath);
        dest.writeInt(this.modifyDate);
        dest.writeLong(this.createDate);
        dest.writeString(this.url128KMP3);
        dest.writeString("");
        dest.writeString("");
        dest.writeInt(this.err);
        dest.writeString(this.dir != null ? this.dir : "");
        dest.writeInt(this.id3ChangedByUser ? 1 : 0);
        dest.writeLong(this.size48k);
        dest.writeLong(this.size96k);
        dest.writeLong(this.Size128k);
        dest.writeLong(this.hqSize);
        dest.writeString(this.orderName);
        dest.writeString(this.albumUrl);
        dest.writeLong(this.singerId);
        dest.writeLong(this.duration);
        dest.writeLong(this.albumId);
        dest.writeInt(this.getSingerType());
        dest.writeLong(this.getSingerUIN());
        dest.writeInt(this.action);
        dest.writeLong(this.key);
        dest.writeString(this.mid);
        dest.writeString(this.mediaMid);
        dest.writeInt(this.eq);
        dest.writeInt(this.isExpired ? 1 : 0);
        dest.writeLong(this.lyricOffset);
        dest.writeInt(this.mSingerType);
        dest.writeLong(this.mSingerUIN);
        dest.writeString(this.mQPlayUrl);
        dest.writeString(this.mMVId);
        dest.writeInt(this.needAddToRecentList ? 1 : 0);
        dest.writeString(this.mDocid);
        dest.writeString(this.mSearchId);
        dest.writeLong(this.mFakeSongId);
        dest.writeInt(this.mFakeType);
        dest.writeLong(this.flacSize);
        dest.writeLong(this.hiResSize);
        dest.writeInt(this.mMsgId);
        dest.writeInt(this.isDujia ? 1 : 0);
        dest.writeLong(this.mProtectTime);
        dest.writeString(this.mKmid);
        dest.writeString(this.mPingpong);
        dest.writeString(this.singerMid);
        dest.writeString(this.albumMid);
        dest.writeInt(this.mBelongCD);
        dest.writeString(this.mCDIndex);
        dest.writeInt(this.mPlayNeedVkey ? 1 : 0);
        dest.writeInt(this.mSwitch);
        dest.writeInt(this.mPayTrackMonth);
        dest.writeInt(this.mPayTrackPrice);
        dest.writeInt(this.mPayAlbum);
        dest.writeInt(this.mPayAlbumPrice);
        dest.writeInt(this.mTrySize);
        dest.writeInt(this.mTryBegin);
        dest.writeInt(this.mTryEnd);
        dest.writeInt(this.mAlert);
        dest.writeInt(this.mQuality);
        dest.writeString(this.mAlbumDesInfo);
        dest.writeInt(this.mPayPlay);
        dest.writeInt(this.mPayDownload);
        dest.writeString(this.mTjtjReport);
        dest.writeInt(this.mPayStatus);
        dest.writeString(this.mGYLReason);
        dest.writeInt(this.mGYLReasonId);
        dest.writeString(this.mRCReason);
        dest.writeString(this.mSongTran);
        dest.writeString(this.mSingerTran);
        dest.writeString(this.mAlbumTran);
    }

    /**
     * Apart from a few plain setters, fields are assigned directly, bypassing setType's 6-to-2
     * folding and the trimming setters. setTjtjReport gives extra a tjreport entry, and
     * setGYLReason turns null into "". Fields outside the parcel, such as singers, vs, filesize,
     * playtime, mPosition and the trial window, keep their initializer values.
     */
    public void readFromParcel(Parcel p) {
        this.type = p.readInt();
        this.id = p.readLong();
        this.donwload_file_type = p.readInt();
        this.mID3.setTitle(p.readString());
        this.mID3.setArtist(p.readString());
        this.mID3.setAlbum(p.readString());
        this.filePath = p.readString();
        this.modifyDate = p.readInt();
        this.createDate = p.readLong();
        this.url128KMP3 = p.readString();
        p.readString();
        p.readString();
        this.err = p.readInt();
        this.dir = p.readString();
        this.id3ChangedByUser = p.readInt() == 1;
        this.size48k = p.readLong();
        this.size96k = p.readLong();
        this.Size128k = p.readLong();
        this.hqSize = p.readLong();
        this.orderName = p.readString();
        this.albumUrl = p.readString();
        this.singerId = p.readLong();
        this.duration = p.readLong();
        this.albumId = p.readLong();
        this.setSingerType(p.readInt());
        this.setSingerUIN(p.readLong());
        this.setAction(p.readInt());
        this.key = p.readLong();
        this.mid = p.readString();
        this.mediaMid = p.readString();
        this.eq = p.readInt();
        this.isExpired = p.readInt() == 1;
        this.lyricOffset = p.readLong();
        this.mSingerType = p.readInt();
        this.mSingerUIN = p.readLong();
        this.mQPlayUrl = p.readString();
        this.mMVId = p.readString();
        this.needAddToRecentList = p.readInt() == 1;
        this.mDocid = p.readString();
        this.mSearchId = p.readString();
        this.mFakeSongId = p.readLong();
        this.mFakeType = p.readInt();
        this.flacSize = p.readLong();
        this.hiResSize = p.readLong();
        this.mMsgId = p.readInt();
        this.isDujia = p.readInt() == 1;
        this.mProtectTime = p.readLong();
        this.mKmid = p.readString();
        this.mPingpong = p.readString();
        this.singerMid = p.readString();
        this.albumMid = p.readString();
        this.mBelongCD = p.readInt();
        this.mCDIndex = p.readString();
        this.mPlayNeedVkey = p.readInt() == 1;
        this.mSwitch = p.readInt();
        this.mPayTrackMonth = p.readInt();
        this.mPayTrackPrice = p.readInt();
        this.mPayAlbum = p.readInt();
        this.mPayAlbumPrice = p.readInt();
        this.mTrySize = p.readInt();
        this.mTryBegin = p.readInt();
        this.mTryEnd = p.readInt();
        this.mAlert = p.readInt();
        this.mQuality = p.readInt();
        this.mAlbumDesInfo = p.readString();
        this.mPayPlay = p.readInt();
        this.mPayDownload = p.readInt();
        this.setTjtjReport(p.readString());
        this.mPayStatus = p.readInt();
        this.setGYLReason(p.readString());
        this.mGYLReasonId = p.readInt();
        this.mRCReason = p.readString();
        this.mSongTran = p.readString();
        this.mSingerTran = p.readString();
        this.mAlbumTran = p.readString();
    }

    /**
     * Builds an untyped song: type stays 0, so isLocalMusic is true, and key stays -1, so getKey
     * derives it. The fake type starts at 2, the download type and quality at -1, and the CD index
     * at "1".
     */
    public SongInfo(long songId) {
        this.id = songId;
        this.duration = 0L;
        this.size48k = 0L;
        this.size96k = 0L;
        this.hqSize = 0L;
        this.flacSize = 0L;
        this.Size128k = 0L;
        this.hiResSize = 0L;
        this.singerId = -1L;
        this.filePath = null;
        this.err = 0;
        this.modifyDate = 0;
        this.url128KMP3 = "";
        this.orderName = "";
        this.albumUrl = "";
        this.eq = 0;
        this.donwload_file_type = -1;
        this.isExpired = false;
        this.mMVId = null;
        this.mLongradio = 0;
        this.mDocid = "";
        this.mFakeSongId = 0L;
        this.mFakeType = 2;
        this.mSearchId = "";
        this.mMsgId = -1;
        this.isDujia = false;
        this.mProtectTime = 0L;
        this.mKmid = "";
        this.mBelongCD = 0;
        this.mCDIndex = "1"; // index为第一张CD
        this.mPlayNeedVkey = true;
        this.mSwitch = 0;
        this.mPayTrackMonth = 0;
        this.mPayTrackPrice = 0;
        this.mPayAlbum = 0;
        this.mPayAlbumPrice = 0;
        this.mTrySize = 0;
        this.mTryBegin = 0;
        this.mTryEnd = 0;
        this.mAlert = -1;
        this.mQuality = -1;
        this.mPosition = 0L;
        this.mPayPlay = 0;
        this.mPayDownload = 0;
        this.mTjtjReport = null;
        this.mPayStatus = 0;
        this.mGYLReason = "";
        this.mGYLReasonId = 0;
        this.mRCReason = "";
        this.mSongTran = "";
        this.mSingerTran = "";
        this.mAlbumTran = "";
    }

    /**
     * Uses the same defaults as the id-only constructor, but the type goes through setType first
     * and the key is stored eagerly from the folded type.
     */
    public SongInfo(long songId, int type) {
        this.id = songId;
        this.setType(type);
        this.duration = 0L;
        this.size48k = 0L;
        this.size96k = 0L;
        this.Size128k = 0L;
        this.hqSize = 0L;
        this.flacSize = 0L;
        this.hiResSize = 0L;
        this.singerId = -1L;
        this.filePath = null;
        this.err = 0;
        this.modifyDate = 0;
        this.url128KMP3 = "";
        this.orderName = "";
        this.albumUrl = "";
        this.eq = 0;
        this.donwload_file_type = -1;
        this.isExpired = false;
        this.mMVId = null;
        this.mLongradio = 0;
        this.mDocid = "";
        this.mFakeSongId = 0L;
        this.mFakeType = 2;
        this.mSearchId = "";
        this.mMsgId = -1;
        this.isDujia = false;
        this.mProtectTime = 0L;
        this.mKmid = "";
        this.mBelongCD = 0;
        this.mCDIndex = "1"; // index为第一张CD
        this.mPlayNeedVkey = true;
        this.mSwitch = 0;
        this.mPayTrackMonth = 0;
        this.mPayTrackPrice = 0;
        this.mPayAlbum = 0;
        this.mPayAlbumPrice = 0;
        this.mTrySize = 0;
        this.mTryBegin = 0;
        this.mTryEnd = 0;
        this.mAlert = -1;
        this.mQuality = -1;
        this.mPayPlay = 0;
        this.mPayDownload = 0;
        this.mTjtjReport = null;
        this.mPayStatus = 0;
        this.mGYLReason = "";
        this.mGYLReasonId = 0;
        this.mRCReason = "";
        this.mSongTran = "";
        this.mSingerTran = "";
        this.mAlbumTran = "";
        // Same formula as makeKey; for example, id 5 and type 2 give 2 shifted left by 60 plus 5,
        // i.e. 0x2000000000000005.
        this.key = ((long) this.type << 60) + this.id;
    }

    public SongInfo(Parcel p) {
        this.readFromParcel(p);
    }

    public String toString() {
        return "SongInfo{" +
                "id=" + this.id +
                ", mid='" + this.mid + '\'' +
                ", type=" + this.type +
                ", filePath='" + this.filePath + '\'' +
                ", err=" + this.err +
                ", duration=" + this.duration +
                ", filesize=" + this.filesize +
                ", modifyDate=" + this.modifyDate +
                ", createDate=" + this.createDate +
                ", mID3=" + this.mID3 +
                ", dir='" + this.dir + "''" + ", " +
                "id3ChangedByUser=" + this.id3ChangedByUser +
                ", ordername='" + this.orderName + '\'' +
                ", albumUrl='" + this.albumUrl + '\'' +
                ", singerId=" + this.singerId +
                ", albumId=" + this.albumId +
                ", action=" + this.action +
                ", eq=" + this.eq +
                ", url128KMP3='" + this.url128KMP3 + '\'' +
                ", mQPlayUrl='" + this.mQPlayUrl + '\'' +
                ", HiResSzie=" + this.hiResSize +
                ", hqSize=" + this.hqSize +
                ", size48k=" + this.size48k +
                ", Size128k=" + this.Size128k +
                ", donwload_file_type=" + this.donwload_file_type +
                ", playtime=" + this.playtime +
                ", isExpired=" + this.isExpired +
                ", lyricOffset=" + this.lyricOffset +
                ", key=" + this.key +
                ", mPlayHQ=" + ", mMVId='" + this.mMVId + '\'' +
                ", mLongradio=" + this.mLongradio +
                ", needAddToRecentList=" + this.needAddToRecentList +
                ", mSingerType=" + this.mSingerType +
                ", mSingerUIN=" + this.mSingerUIN +
                ", mMsgId=" + this.mMsgId +
                ", mKmid=" + this.mKmid +
                ", mPingpong=" + this.mPingpong +
                ",searchid=" + this.mSearchId +
                ", mSwitch=" + this.mSwitch +
                ", mPayTrackMonth=" + this.mPayTrackMonth +
                ", mPayTrackPrice=" + this.mPayTrackPrice +
                ", mPayAlbum=" + this.mPayAlbum +
                ", mPayAlbumPrice=" + this.mPayAlbumPrice +
                ", mTrySize=" + this.mTrySize +
                ", mTryBegin=" + this.mTryBegin +
                ", mTryEnd=" + this.mTryEnd +
                ", mAlert=" + this.mAlert +
                ",mRCReasong='" + this.mRCReason + '\'' +
                ", mPayDownload=" + this.mPayDownload +
                ", mPayPlay=" + this.mPayPlay +
                '}';
    }

    // 歌曲名匹配度
    public static int calSimilarity(String src, String param) {
        // Counts the characters of param that appear anywhere in src, ignoring case. Characters 32
        // to 47 and 58 to 64 (space and the ASCII punctuation in those ranges) are dropped from
        // param's length, but src keeps its full length. For example, with src "Hello" and param
        // "he-llo", the "-" is dropped leaving 5, all 5 are found, and 5*100/(5+5) gives 50.
        // Identical plain strings therefore score 50, and an empty or null input scores 0.
        if (src != null && src.length() != 0 && param != null && param.length() != 0) {
            String srcLower = src.toLowerCase();
            String paramLower = param.toLowerCase();
            int length = paramLower.length();
            int count = 0;
            for (int i = 0; i < paramLower.length(); ++i) {
                if ((paramLower.charAt(i) >= 32 && paramLower.charAt(i) <= 47) ||
                        (paramLower.charAt(i) >= 58 && paramLower.charAt(i) <= 64)) { //去除比较参数里的字符
                    length--;
                    continue;
                } else if (srcLower.indexOf(paramLower.charAt(i)) >= 0) {
                    count++;
                }
            }
            // Integer division truncates the score; the denominator is positive because src is
            // non-empty.
            return count * 100 / (srcLower.length() + length);
        } else {
            return 0;
        }
    }

    /**
     * SQ takes precedence over HQ: (true, true) gives 3, (true, false) gives 2, and neither gives
     * 1.
     */
    public static int getQualityByHQSQ(boolean hq, boolean sq) {
        if (sq) {
            return 3;
        } else if (hq) {
            return 2;
        } else {
            return 1;
        }
    }

    /**
     * The thresholds follow the bit-rate constants: 700 and above gives 3 (so 2400 too), 320 to
     * 699 gives 2, and anything lower, including 192, gives 1.
     */
    public static int getQualityByRate(int rate) {
        if (rate >= 700) {
            return 3;
        } else if (rate >= 320) {
            return 2;
        } else {
            return 1;
        }
    }

    /**
     * Uses the folded type from getType; types 111, 112 and 113 return true.
     */
    public boolean isUnofficialQQSong() {
        switch (this.getType()) {
            case 111:
            case 112:
            case 113:
                return true;
            default:
                return false;
        }
    }

    /**
     * Reads the raw field, so a raw 6 also counts; hasFlac and hasHQLink are gated on this.
     */
    public boolean isPlayableQQSong() {
        switch (this.type) {
            case SONGTYPE_QQSONG:
            case SONGTYPE_GOSOSO_COPYRIGHT:
            case 111:
            case 112:
            case 113:
                return true;
        }

        return false;
    }

    /**
     * Places subType in the top bits above a 60-bit id: subType 2 and id 5 give
     * 0x2000000000000005. Only the low four bits of subType survive the shift, so types 111 and 15
     * share a prefix, and an id of 2^60 or more carries into the type bits.
     */
    public static long makeKey(long songId, int subType) {
        return ((long) subType << 60) + songId;
    }

    /**
     * No source means the song cannot play and its alert is exactly 0.
     */
    public boolean hasNoSource() {
        return !this.canPlay() && this.getAlert() == SongInfo.PAY_ALERT_THRESHOLD;
    }

    /**
     * 需要灰色显示:
     * 本地或外部歌曲, 歌曲不存在显示为灰色
     */
    public boolean showGray() {
        // The first test passes for an existing file, or for an online song whose path is empty or
        // whose type is 2; anything else, such as a local song whose file is gone, is gray. Past
        // that test, type 21 is gray when its file is missing, and local songs are not gray.
        // Online songs defer to SongActionIcon, which also grays long-track VIP songs that cannot
        // play.
        if ((!this.isLocalMusic() && (TextUtils.isEmpty(this.filePath) || this.type == SONGTYPE_QQSONG))
                || Util4File.isExists(this.filePath)) {
            if (this.type == 21) {
                return !Util4File.isExists(filePath);
            }
            if (this.isLocalMusic()) {
                return false;
            }
            return SongActionIcon.showGray(this)
                    || (SongActionIcon.showLongTrackVip(this) && !this.canPlay());
        }

        return true;
    }

    /**
     * Returns 0 when payment is not offered or the user already holds the right for the requested
     * tier, and 1 when payment is offered but the right is missing. The play branch returns 0
     * while needPlayTry holds and reads the switch directly, whereas the download branch uses
     * canDownloadHQ and canDownloadSQ, which also need stored sizes. For example, PAID_TYPE_PLAY
     * and QUALITY_HQ with payPlay 1, no trial needed and no HQ play right give 1, and an unknown
     * tier with payment offered also gives 1.
     */
    public int needIpaid(int whatCondition, int quality) {
        int resultCode = 0;
        if (whatCondition == PAID_TYPE_PLAY) {
            if (this.canPayPlay() && !this.needPlayTry()) {
                if (this.canPayPlay()) {
                    if (quality == QUALITY_NORMAL && SongSwitch.canPlayNormal(this.mSwitch)) {
                        return PAY_ALERT_THRESHOLD;
                    } else if (quality == QUALITY_HQ && SongSwitch.canPlayHQ(this.mSwitch)) {
                        return PAY_ALERT_THRESHOLD;
                    } else if (quality == QUALITY_SQ && SongSwitch.canPlaySQ(this.mSwitch)) {
                        return PAY_ALERT_THRESHOLD;
                    }
                }
                if (this.canPayPlay()) {
                    resultCode = 1;
                }
            }
        } else if (whatCondition == PAID_TYPE_DOWNLOAD) {
            if (this.canPayDownload()) {
                if (quality == QUALITY_NORMAL && this.canDownloadNormal()) {
                    return PAY_ALERT_THRESHOLD;
                } else if (quality == QUALITY_HQ && this.canDownloadHQ()) {
                    return PAY_ALERT_THRESHOLD;
                } else if (quality == QUALITY_SQ && this.canDownloadSQ()) {
                    return PAY_ALERT_THRESHOLD;
                }
            }
            if (this.canPayDownload()) {
                resultCode = 1;
            }
        }
        return resultCode;

    }

    /**
     * Only the track price counts; an album price alone does not.
     */
    public boolean needPay() {
        return this.getPayTrackPrice() > PAY_ALERT_THRESHOLD;
    }

    /**
     * True when the song cannot play normally but has a trial window.
     */
    public boolean needPlayTry() {
        return !this.canPlay() && this.canPlayTry();
    }

    /**
     * A trial needs no existing local file, the switch's trial right and a positive window; for
     * example, start 30000 and end 60000 pass, while equal values do not.
     */
    public boolean canPlayTry() {
        return !Util4File.isExists(filePath) && SongSwitch.canTry2Play(this.mSwitch) && this.tryPlayEnd - this.tryPlayStart > 0;
    }

    public String getMediaMid() {
        return this.mediaMid;
    }

    public void setMediaMid(String mediaMid) {
        if (TextUtils.isEmpty(mediaMid)) {
            this.mediaMid = "";
        } else {
            this.mediaMid = mediaMid.trim();
        }
    }

    /**
     * Falls back to mediaMid when vs supplied no try-play mid.
     */
    public String getMediaMidTryPlay() {
        return this.mediaMidTryPlay == null || this.mediaMidTryPlay.isEmpty() ? this.mediaMid : this.mediaMidTryPlay;
    }

    public String getMid() {
        return this.mid;
    }

    /**
     * Null or empty becomes "" and other values are trimmed; setMediaMid applies the same rule.
     */
    public void setMid(String mid) {
        if (TextUtils.isEmpty(mid)) {
            this.mid = "";
        } else {
            this.mid = mid.trim();
        }

    }

    public void setBitRate(int bitRate) {
        SongInfoHelper.setQuality(this, BitrateUtils.getBitrateLevel(bitRate), bitRate);
    }

    /**
     * Reads the raw field; types without a label, including 10, 21 and 111 to 113, give "".
     */
    public String typeToString() {
        switch (this.type) {
            case SONGTYPE_LOCAL:
                return "本地歌曲";
            case SONGTYPE_QQSONG:
                return "库内歌曲";
            case SONGTYPE_SOSO:
                return "SOSO歌曲";
            case SONGTYPE_GOSOSO_COPYRIGHT:
                return "GOSOSO有版权";
            case SONGTYPE_GOSOSO_NOT_COPYRIGHT:
                return "GOSOSO无版权";
            default:
                return "";
        }
    }

}
