/*
 * Builds one playback statistics event from a PlayInfoStatistic snapshot and lets the player
 * correct single entries afterwards. The constructor copies each statistic into a public field and
 * also writes it into the report through BaseReport.addValue under the key constants below. It
 * also parses the JSON trace string into extra entries. Each setter then updates one field and its
 * report key together, so the fields track what will be sent. Private helpers derive values: a
 * Base64 form of an error URL, the CDN host part of a play URL, and a quality label from the
 * player's current quality.
 */
package com.tencent.qqmusiccommon.statistics.superset.reports;

import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.innovation.common.util.Base64;
import com.tencent.qqmusiccommon.util.Util4Common;
import com.tencent.qqmusiccommon.statistics.superset.manager.BaseReport;
import com.tencent.qqmusiccommon.util.Util4Phone;
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper;
import com.tencent.qqmusicsdk.player.playermanager.PlayInfoStatistic;

import app.di.UseCaseProvider;
import app.player.factory.MediaPlayerFactory;

import java.util.Map;

public class PlayInfoReport extends BaseReport {

    public static final String TAG = "PlayInfoReport";

    /**
     * Values carried by getPlayType and sent under "playtype".
     */
    public static final int PLAY_TYPE_LOCAL = 1;
    public static final int PLAY_TYPE_DOWNLOAD = 2;
    public static final int PLAY_TYPE_OFFLINE = 3;
    public static final int PLAY_TYPE_ONLINE = 4;


    // 播放设备： 耳机1 蓝牙2 手机0
    public static final int PLAY_DEIVCE_PHONE = 0;
    public static final int PLAY_DEIVCE_HEADSET = 1;
    public static final int PLAY_DEIVCE_BLUETOOTH = 2;

    // 播放设备类型
    public static final int PLAY_DEIVCE_TYPE_PHONE = 0;
    public static final int PLAY_DEIVCE_TYPE_QPLAY = 1;
    public static final int PLAY_DEIVCE_TYPE_QPLAY_AUTO = 2;
    public static final int PLAY_DEIVCE_TYPE_QPLAY_WATCH = 3;
    public static final int PLAY_DEIVCE_TYPE_BLUETOOTH = 4;
    public static final int PLAY_DEIVCE_TYPE_BMW = 11;
    public static final int PLAY_DEIVCE_TYPE_FORD = 12;

    public static final int DOMAIN_HIJACK_SUCCESS = 1; // 成功
    public static final int DOMAIN_HIJACK_FAIL = 1; // 失败
    private static final long HOT_SONG_RECID = 199L;
    private static final long YOU_MAY_LIKE_RECID = 99L;

    private static final String Key_Bluetooth = "bluetooth";
    private static final String Key_Hijackflag = "hijackflag";

    private static final String Key_ErrUrl = "streamurl";
    private static final String Key_MVID = "vid";
    private static final String Key_MVType = "mvtype";

    private static final String Key_MVTopicID = "topic";
    private static final String Key_MVFirst = "priplaymv";
    private static final String Key_PlayDevice = "playdevice";

    private static final String Key_ACTION_TYPE = "action_type";
    private static final String Key_SoftDecode = "issoftdecode"; // 是否是qqmplayer
    private static final String Key_MVCID = "mvcid";
    private static final String Key_FullUrl = "fURL";
    private static final String Key_ClippedNum = "clipped";
    private static final String Key_Player_Retry = "player_retry";
    private static final String Key_RaldeRix = "ralderix";
    private static final String Key_IsTVScreenPlay = "is_tvscreen_play";

    private static final String Key_FileType = "filetype";
    private static final String Key_original_id = "original_id";
    private static final String Key_original_type = "original_type";
    private static final String Key_biz = "biz";

    private static final String Key_recReason = "rec_reason";

    private static final String Key_TjReport = "tjreport";

    private static final String Key_TjTjReport = "tjtjreport";

    private static final String Key_AudioEffect = "audio_effect";

    private static final String Key_MVResolution = "clarity";

    private static final String Key_MVSDK = "sdk";

    private static final String Key_Store = "openstore";

    /**
     * Public, unlike the private keys above, so other classes can refer to these names.
     */
    public static final String Key_ContentType = "content_type";
    public static final String Key_ContentID = "content_id";
    public static final String Key_Url = "url";
    public static final String Key_time = "play_duration";
    public static final String Key_time2 = "firstBufferTime";

    public static final String Key_Audiotime = "content_duration";
    public static final String Key_hasbuffer = "cachetype";
    public static final String Key_secondCacheCount = "secondCacheCount";
    public static final String Key_Retry = "retry";
    public static final String Key_cdn = "cdn";
    public static final String Key_cdnip = "cdnip";
    public static final String Key_Err = "err";
    public static final String Key_desktopLyric = "desktoplyric";                //是否打开了桌面歌词
    public static final String Key_from = "from";
    public static final String Key_ContentExactId = "content_exactid";
    public static final String Key_ContentSubId = "contentsubid";

    public static final String Key_vkey = "vkey";
    public static final String Key_ErrCode = "errcode";
    public static final String Key_ContentQuality = "content_quality";
    public static final String Key_songtype = "songtype";
    public static final String Key_playtype = "playtype";
    public static final String Key_SongMid = "song_id";
    public static final String Key_Trace = "trace";


    public static final String Key_dts_switch = "dts";
    public static final String KEY_PLAY_DEIVCE_TYPE = "outdev";

    /**
     * The public fields mirror the report entries. Assigning a field directly does not change the
     * report; only the constructor and the setters below write both.
     */
    public long mSongID;
    /**
     * Stays "song" in this class and is sent as content_type by the constructor.
     */
    public String mContentType = "song";
    public int mSongType;
    public int mPlayType;
    public long mTime; // 播放时间
    public long mTime2; // 起播时间
    public int mHasBuffer;
    public int mSecondCacheCount; // 播放中歌曲下载中次数
    public String mCDN;     //cdn地址
    public String mCDNIP;   // cdnip地址
    public int mHijackFlag;
    public int mErr;
    public String mErrCode;  // 稳定播放错误码
    public int mRetry;
    public int mPlayerRetry;
    public int mPlayDevice;
    public int mFileType;
    public int mSoftDecode;
    public String mErrUrl;
    public int mUrl;
    public int mClippedNum;
    public long mAudioTime;
    public int mRaldeRix;
    public String mFrom;
    public String mVKey;
    public int mBiz;
    public int mOriginalType;
    public long mOriginalID;
    public int mMVType;
    public String mVid;
    public int mResolution;
    public String mBluetooth;
    public int mPlayDeviceType;
    public String mRecReason;
    public String mTJReport;
    public String mTJTJReport;
    public int mDTSSwitch;
    public int mMVSDK;
    public int mDeskTopLyric;
    public int mIsTVScreenPlay;
    public int mStore;
    public String mFullUrl;

    /**
     * playInfo must be non-null. Most report values are read again from playInfo rather than taken
     * from the fields just set.
     */
    public PlayInfoReport(PlayInfoStatistic playInfo) {
        super("play", "event_xmplay", true);
        mSongID = playInfo.getSongId();
        mSongType = playInfo.getSongType();
        mPlayType = playInfo.getPlayType();
        mTime = playInfo.getPlayTime();
        mTime2 = playInfo.getEndTime();
        mHasBuffer = playInfo.getHasBuffer();
        mSecondCacheCount = playInfo.getSecondCacheCount();
        mCDN = playInfo.getCdn();
        mCDNIP = playInfo.getCdnIp();
        mHijackFlag = playInfo.getHijackFlag();
        mErr = playInfo.getError();
        mErrCode = playInfo.getErrCode();
        mRetry = playInfo.getRetryCount();
        mPlayerRetry = playInfo.getPlayerRetry();
        mPlayDevice = playInfo.getPlayDevice();
        mFileType = playInfo.getFileType();
        mSoftDecode = playInfo.getSoftDecode();
        mErrUrl = playInfo.getErrUrl();
        mUrl = playInfo.getUrlIndex();
        mClippedNum = playInfo.getClippedNum();
        mAudioTime = playInfo.getAudioTime();
        mRaldeRix = playInfo.getRaldeRix();
        mFrom = playInfo.getSource();
        mVKey = playInfo.getVkey();
        // 设新属性 -----
        addValue(Key_ContentType, mContentType);
        addValue(Key_ContentID, mSongID);
        addValue(Key_SongMid, playInfo.getSongMid());
        // Play time is multiplied by 1000 before it is sent, so 12 becomes 12000. content_duration
        // on the next line is sent unscaled, and mTime keeps the raw value.
        addValue(Key_time, playInfo.getPlayTime() * 1000L);
        addValue(Key_Audiotime, playInfo.getAudioTime());
        // The URL index is sent twice: here as a string under content_quality, and as an int under
        // url further down.
        addValue(Key_ContentQuality, "" + playInfo.getUrlIndex());
        String trace = playInfo.getTrace();
        // The trace JSON becomes a map passed to addExtra. An empty or unparsable trace gives null
        // instead.
        addExtra(extractExtra(trace));
        addValue(Key_ContentExactId, playInfo.getSongId()); //及精确到id
        addValue(Key_ContentSubId, playInfo.getSongType());     //及精确到id下的种类
        addValue(Key_playtype, playInfo.getPlayType());            //播放类型 1=本地 2=缓存 3=离线 4=在线
        addValue(Key_time2, playInfo.getEndTime());             //第一次起播时间
        addValue(Key_hasbuffer, playInfo.getHasBuffer());        //起播前是否发生buffering
        addValue(Key_secondCacheCount, playInfo.getSecondCacheCount());  // 起播后中间buffer次数
        addValue(Key_cdn, playInfo.getCdn());                  //cdn
        addValue(Key_cdnip, playInfo.getCdnIp());               //cdn ip
        addValue(Key_Hijackflag, playInfo.getHijackFlag());         //dns劫持
        addValue(Key_Err, playInfo.getError());
        addValue(Key_ErrCode, playInfo.getErrCode());                       // 稳定播放错误码
        addValue(Key_Retry, playInfo.getRetryCount());
        addValue(Key_Player_Retry, playInfo.getPlayerRetry());
        addValue(Key_PlayDevice, playInfo.getPlayDevice());               // 播放设备： 耳机=1,0=手机,2=蓝牙
        addValue(Key_FileType, playInfo.getFileType());                    // 文件类型
        addValue(Key_SoftDecode, playInfo.getSoftDecode());
        addValue(Key_ErrUrl, playInfo.getErrUrl());                   // 错误播放地址
        addValue(Key_Url, playInfo.getUrlIndex());
        addValue(Key_ClippedNum, playInfo.getClippedNum());               // 裁剪次数
        addValue(Key_RaldeRix, playInfo.getRaldeRix());                // 超优音是否生效
        addValue(Key_AudioEffect, playInfo.getAudioEffect());              //音效
        // Uses the three-argument addValue with false, the same overload setPlayPath uses, so both
        // write the source the same way.
        addValue(Key_from, playInfo.getSource(),false);                     // 播放来源
        addValue(Key_vkey, playInfo.getVkey());
        addValue(Key_TjReport, playInfo.getSessionInfo());
        addValue(Key_ACTION_TYPE, playInfo.getScene());
    }

    /**
     * Never returns null. It returns one fixed marker when url is null and another when encoding
     * throws, and in that case the exception is swallowed. Otherwise it returns the Base64 text of
     * the URL's UTF-8 bytes.
     */
    private String encodeUrl(String url) {
        String urlStr = "init stream url";
        if (url != null) {
            urlStr = "base64Exception";
            try {
                byte[] urlByte = url.getBytes("UTF-8");
                urlStr = new String(Base64.encode(urlByte), "UTF-8");
            } catch (Exception e) {
            }
        }
        return urlStr;
    }

    /**
     * Reads traceStr with the shared Gson instance as a JSON object into a raw Map. With Gson's
     * default Map handling, JSON numbers come back as Double. Returns null for null or empty
     * input, and logs then returns null when parsing throws, for example on a JSON array or
     * malformed text.
     */
    private Map<String, Object> extractExtra(String traceStr) {
        if (TextUtils.isEmpty(traceStr)) {
            return null;
        }
        Map<String, Object> extra = null;
        try {
            extra = UseCaseProvider.INSTANCE.getGson().fromJson(traceStr, Map.class);
        } catch (Exception e) {

            MLog.e(TAG, "", e);
        }
        return extra;
    }

    /**
     * Sent under "outdev"; the PLAY_DEIVCE_TYPE_ constants above are the values defined for it.
     */
    public void addDeviceType(int deviceType) {
        mPlayDeviceType = deviceType;
        addValue(KEY_PLAY_DEIVCE_TYPE, mPlayDeviceType);
    }

    private String getCdn(String playUrl) {
        String cdn = "";
        if (playUrl != null) {
            try {
                cdn = playUrl.substring(7, playUrl.lastIndexOf('/'));
                if (cdn.contains("/") && (!cdn.contains("stream.cdn.example"))) {
                    cdn = cdn.substring(0, cdn.indexOf("/"));//取第一个"/"之前的ip
                }
            } catch (Exception e) {
                MLog.e("PlayInfoStatics", e);
            }
        }
        return cdn;
    }

    /**
     * Maps the current quality to a label: 2400 and up is HiRes, 700 to 2399 is SQ, 192 to 699 is
     * HQ, and anything lower is LQ. For example, 320 gives HQ. If reading the quality throws, it
     * stays 0 and the result is LQ.
     */
    private String getTransQuality() {
        int curPlayQuality = 0;
        try {
            curPlayQuality = MusicPlayerHelper.getInstance().getPlayQuality();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return curPlayQuality >= 2400 ? "HiRes"
                : (curPlayQuality >= 700 ? "SQ"
                : (curPlayQuality >= 192 ? "HQ" : "LQ"));
    }

    /**
     * The audio type is read from MediaPlayerFactory twice, once for the field and once for the
     * report entry.
     */
    public void setAudioFormat() {
        mFileType = MediaPlayerFactory.getCurrentAudioTypeValue();
        addValue(Key_FileType, MediaPlayerFactory.getCurrentAudioTypeValue());
    }

    /**
     * Stored and sent as 1 or 0 under "issoftdecode".
     */
    public void setIsQQMediaPlayer(boolean isU3DSDKPlayer) {
        mSoftDecode = (isU3DSDKPlayer) ? 1 : 0;
        addValue(Key_SoftDecode, (isU3DSDKPlayer) ? 1 : 0);
    }

    public void setRetry(int retry) {
        mRetry = retry;
        addValue(Key_Retry, retry);
    }

    public void setPlayerRetry(int playerRetry) {
        mPlayerRetry = playerRetry;
        addValue(Key_Player_Retry, playerRetry);
    }

    /**
     * Both values are multiplied by 1000 for the report, so 3 and 180 become 3000 and 180000. This
     * replaces the entries the constructor wrote, while the fields keep the raw values.
     */
    public void setPlayTime(long time, long contentDuration) {
        mTime = time;
        mAudioTime = contentDuration;
        addValue(Key_time, time * 1000L);
        addValue(Key_Audiotime, contentDuration * 1000L);
    }

    public void setBufferTime(long time) {
        mTime2 = time; //首次起播时间
        addValue(Key_time2, time);
    }

    public void setSecondBufferTime(int count) {
        mSecondCacheCount = count;
        addValue(Key_secondCacheCount, count);
    }

    public void setFirstBuffer(int FirstBuffer) {
        mHasBuffer = FirstBuffer;
        addValue(Key_hasbuffer, FirstBuffer);
    }

    public void setHijackFlag(int flag) {
        mHijackFlag = flag;
        addValue(Key_Hijackflag, flag);
    }

    public void setErr(int err) {
        mErr = err;
        addValue(Key_Err, err);
    }

    /**
     * Sent under "desktoplyric" as 1 when open and 0 otherwise.
     */
    public void setDesktopLyric(boolean open) {
        mDeskTopLyric = open ? 1 : 0;
        addValue(Key_desktopLyric, open ? 1 : 0);
    }

    public void setPlayDevice(int device) {
        mPlayDevice = device;
        addValue(Key_PlayDevice, device);
    }

    /**
     * The field and the report both get the encoded form, never the raw URL, so a null url is
     * reported as the fallback marker from encodeUrl.
     */
    public void setErrUrl(String url) {
        mErrUrl = encodeUrl(url);
        addValue(Key_ErrUrl, encodeUrl(url));
    }

    /**
     * Both CDN entries are set to empty strings when the URL or its host is empty, and again when
     * anything below throws. Otherwise the host part comes from getCdn and the address from
     * Util4Phone.getInetAddress, each called once for the field and once for the report.
     */
    public void setCdn(String url, boolean direct) {
        try {
            if (TextUtils.isEmpty(url) || TextUtils.isEmpty(Util4Common.getHost(url))) {
                mCDN = "";
                mCDNIP = "";
                addValue(Key_cdn, "");
                addValue(Key_cdnip, "");
                return;
            }

            mCDN = getCdn(url);
            mCDNIP = Util4Phone.getInetAddress(url);
            addValue(Key_cdn, getCdn(url));
            addValue(Key_cdnip, Util4Phone.getInetAddress(url));
        } catch (Exception e) {
            MLog.e(TAG, e);
            mCDN = "";
            mCDNIP = "";
            addValue(Key_cdn, "");
            addValue(Key_cdnip, "");
        }
    }

    public void setClippedNum(int num) {
        mClippedNum = num;
        addValue(Key_ClippedNum, num);
    }

    /**
     * Unlike setErrUrl, this URL is stored and sent as given, not encoded.
     */
    public void setFullUrl(String url) {
        mFullUrl = url;
        addValue(Key_FullUrl, url);
    }

    public void setPlayPath(String path) {
        mFrom = path;
        addValue(Key_from, path,false);
    }

    public void setTJReport(String tjReport) {
        mTJReport = tjReport;
        addValue(Key_TjReport, tjReport);
    }

    public void setTjTJReport(String tjTJReport) {
        mTJTJReport = tjTJReport;
        addValue(Key_TjTjReport, tjTJReport);
    }

    public void setErrCode(String errcode) {
        mErrCode = errcode;
        addValue(Key_ErrCode, errcode);
    }

    /**
     * Missing keys read as 0. When original_id is 0, nothing is written and earlier values are
     * kept, so the three entries are only ever set together.
     */
    public void setSingleRadioInfo(Bundle bundle) {
        if (bundle == null) return;
        long id = bundle.getLong("original_id", 0);
        int t = bundle.getInt("original_type", 0);
        int biz = bundle.getInt("biz", 0);
        if (id != 0) {
            mOriginalID = id;
            mOriginalType = t;
            mBiz = biz;
            addValue(Key_original_id, id);
            addValue(Key_original_type, t);
            addValue(Key_biz, biz);
        }
    }

    public void setBluetoothInfo(String bluetoothInfo) {
        mBluetooth = bluetoothInfo;
        addValue(Key_Bluetooth, bluetoothInfo);
    }

    public void setMVResolution(int resolution) {
        mResolution = resolution;
        addValue(Key_MVResolution, resolution);
    }
}
