/*
 * Collects play-tracking fields for a song or MV as key/value pairs, passed through the inherited
 * addValue calls. Three constructors seed a record: one for a song play that tags the source with
 * a recommendation code, one that copies every field a PlayInfoStatistic already gathered, and one
 * for MV plays under a different command number. Setters then add single fields, such as the CDN
 * host and IP from setCdn, a Base64-encoded failing stream URL, the audio format from
 * MediaPlayerFactory and optional radio origin fields from a Bundle. Nothing here sends the
 * record; the caller finishes it through the base builder.
 */
package com.tencent.qqmusiccommon.statistics;

import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.innovation.common.util.Base64;
import com.tencent.qqmusiccommon.ConfigPreferences;
import com.tencent.qqmusiccommon.util.Util4Common;
import com.tencent.qqmusiccommon.util.Util4Phone;
import com.tencent.qqmusicsdk.player.playermanager.PlayInfoStatistic;

import app.cdn.CdnUrlManager;
import app.player.factory.MediaPlayerFactory;

/**
 * 用户播放歌曲信息的统计，包括了 播放的歌曲id；   歌曲类型；   播放类型（本地、下载、在线等）；
 * 播放来源；   cdn信息；   播放出错的url；   音频格式；   硬解码还是软解码播放的
 */
public class PlayInfoStatics extends StaticsXmlBuilder {

    /**
     * Key written by addDeviceType, which stores whatever int the caller passes without checking
     * it against the PLAY_DEIVCE_TYPE_* codes.
     */
    public static final String KEY_PLAY_DEIVCE_TYPE = "outdev";

    /**
     * Values for the playtype field, in the order given in the Key_playtype comment: local,
     * downloaded, offline and online.
     */
    public static final int PLAY_TYPE_LOCAL = 1;
    public static final int PLAY_TYPE_DOWNLOAD = 2;
    public static final int PLAY_TYPE_OFFLINE = 3;
    public static final int PLAY_TYPE_ONLINE = 4;
    public static final int DOMAIN_HIJACK_FAIL = 1;
    public static final int DOMAIN_HIJACK_SUCCESS = 1;

    /**
     * Codes a caller may pass to setPlayDevice; this class never checks them itself.
     */
    public static final int PLAY_DEIVCE_PHONE = 0;
    public static final int PLAY_DEIVCE_HEADSET = 1;
    public static final int PLAY_DEIVCE_BLUETOOTH = 2;

    // 播发歌曲时Key值

    public static final int PLAY_DEIVCE_TYPE_PHONE = 0;

    public static final int PLAY_DEIVCE_TYPE_QPLAY = 1;

    public static final int PLAY_DEIVCE_TYPE_QPLAY_AUTO = 2;

    public static final int PLAY_DEIVCE_TYPE_QPLAY_WATCH = 3;

    public static final int PLAY_DEIVCE_TYPE_BLUETOOTH = 4;

    public static final int PLAY_DEIVCE_TYPE_BMW = 11;

    public static final int PLAY_DEIVCE_TYPE_FORD = 12;

    public static final String Key_songtype = "songtype";
    public static final String Key_SongId = "songid";
    public static final String Key_time = "time";     //歌曲播放时间
    public static final String Key_time2 = "time2";   //歌曲缓冲时间
    public static final String Key_hasbuffer = "hasFirstBuffer";
    public static final String Key_secondCacheCount = "secondCacheCount";
    public static final String Key_playtype = "playtype";      //播放歌曲类型，本地歌曲、下载歌曲、在线歌曲
    public static final String Key_cdn = "cdn";
    public static final String Key_cdnip = "cdnip";
    private static final String Key_ClippedNum = "clipped";         //裁剪次数
    // 播放异常时Key值
    public static final String Key_Err = "err";
    public static final String Key_Url = "url";
    public static final String Key_Retry = "retry";
    private static final String Key_Player_Retry = "player_retry";
    public static final String Key_ErrCode = "errcode";
    private static final String Key_Hijackflag = "hijackflag";

    private static final String Key_PlayDevice = "playdevice";
    private static final String Key_FileType = "filetype";
    private static final String Key_SoftDecode = "issoftdecode";
    private static final String Key_RaldeRix = "ralderix";
    private static final String Key_ErrUrl = "streamurl";
    public static final String Key_Audiotime = "audiotime";
    /**
     * Key for setFullUrl, which records the URL as given, unlike setErrUrl, which Base64-encodes
     * it.
     */
    private static final String Key_FullUrl = "fURL";

    //MV播放统计Key
    private static final String Key_MVID = "vid";
    private static final String Key_MVCID = "mvcid";
    private static final String Key_MVType = "mvtype";
    private static final String Key_MVTopicID = "topic";
    public static final String Key_MVResolution = "clarity";
    //visitType
    public static final String Key_from = "from";
    public static final String Key_dts_switch = "dts";
    //openstore 是否离线
    private static final String Key_Store = "openstore";
    //桌面歌词
    public static final String Key_desktopLyric = "desktoplyric";

    public static final String Key_vkey = "vkey";
    //一键分享
    private static final String Key_TjReport = "tjreport";
    private static final String Key_TjTjReport = "tjtjreport";

    private static final String Key_Bluetooth = "bluetooth";

    private static final String Key_recReason = "rec_reason";

    public static final String TAG = "PlayInfoStatics";

    /**
     * Recommendation ids the song constructor recognises; any other recid leaves the source string
     * unchanged.
     */
    private static final long YOU_MAY_LIKE_RECID = 99;
    private static final long HOT_SONG_RECID = 199;

    private static final String Key_original_id = "original_id";
    private static final String Key_original_type = "original_type";
    private static final String Key_biz = "biz";

    /**
     * 听歌侦测
     */
    public PlayInfoStatics(long songId, int songtype, String from, int playtype, long recid, String recReason) {
        // Command 1 is shared with the PlayInfoStatistic constructor, so both song paths report
        // under the same command, while the MV constructor uses 69.
        super(1);
        addValue(Key_SongId, songId);
        addValue(Key_songtype, songtype);
        addValue(Key_playtype, playtype);
        // A recognised recid appends a source code and a trailing comma to from. For example, from
        // "5," with recid 99 becomes "5,401,". Passing false keeps the source unencoded.
        if (recid == YOU_MAY_LIKE_RECID) {
            addValue(Key_from, from + "401,", false);
        } else if (recid == HOT_SONG_RECID) {
            addValue(Key_from, from + "402,", false);
        } else {
            addValue(Key_from, from, false);
        }

        // This constructor always reports the dts field as 0.
        addValue(Key_dts_switch, 0);
        // openstore is 1 when the save-while-playing preference is on; the preference is read
        // once, at construction time.
        addValue(Key_Store, ConfigPreferences.getInstance().isSaveWhenPlay() ? 1 : 0);
        MLog.d(TAG, "Key_recReason = " + recReason);
        addValue(Key_recReason, recReason);
    }

    public void setIsQQMediaPlayer(boolean isQQMediaPlayer) {
        // issoftdecode is 1 for the in-app media player and 0 for any other player.
        addValue(Key_SoftDecode, isQQMediaPlayer ? 1 : 0);
    }

    public void setFirstBuffer(int hasfirstbuffer) {
        addValue(Key_hasbuffer, hasfirstbuffer);
    }

    /**
     * When masterCdn is true, the master CDN URL from CdnUrlManager is reported instead of url, but
     * url must still be non-empty. Each successful branch returns early. An empty url, an empty
     * master URL or host, or any exception falls through to the empty-string writes, so cdn and
     * cdnip are always present.
     */
    public void setCdn(String url, boolean masterCdn) {
        try {
            if (!TextUtils.isEmpty(url)) {
                if (masterCdn) {
                    String fixUrl = CdnUrlManager.getInstance().getCdnUrl();
                    if (!TextUtils.isEmpty(fixUrl)) {
                        addValue(Key_cdn, getCdn(fixUrl));
                        addValue(Key_cdnip, Util4Phone.getInetAddress(fixUrl));
                        return;
                    }
                } else {
                    // The host from Util4Common.getHost only checks that the URL has one; the
                    // reported cdn comes from getCdn's own parsing of url, not from this host
                    // value.
                    String host = Util4Common.getHost(url);
                    if (!TextUtils.isEmpty(host)) {
                        addValue(Key_cdn, getCdn(url));
                        addValue(Key_cdnip, Util4Phone.getInetAddress(url));
                        return;
                    }
                }
            }
        } catch (Exception e) {
            MLog.e(TAG, e);
        }
        addValue(Key_cdn, "");
        addValue(Key_cdnip, "");
    }

    /**
     * Works like the master branch of setCdn but needs no URL. Without masterCdn, when
     * CdnUrlManager has no URL, or when a lookup throws, cdn and cdnip are written as empty
     * strings.
     */
    public void setCdnForQQSong(boolean masterCdn) {
        try {
            if (masterCdn) {
                String fixUrl = CdnUrlManager.getInstance().getCdnUrl();
                if (!TextUtils.isEmpty(fixUrl)) {
                    addValue(Key_cdn, getCdn(fixUrl));
                    addValue(Key_cdnip, Util4Phone.getInetAddress(fixUrl));
                    return;
                }
            }
        } catch (Exception e) {
            MLog.e(TAG, e);
        }
        addValue(Key_cdn, "");
        addValue(Key_cdnip, "");
    }

    /**
     * 取url中协议头之后、最后一个"/"之前的部分作为cdn；
     * 若这部分里还含有"/"且不属于特定域名，则只取第一个"/"之前的域名部分。
     */
    private String getCdn(String url) {
        String cdn = "";
        try {
            if (url != null) {
                int i1 = url.lastIndexOf('/');
                final String cdnHost = url.substring(7, i1);
                if (cdnHost.contains("/") && !cdnHost.contains("media.cdn.example")) {
                    cdn = cdnHost.substring(0, cdnHost.indexOf("/"));
                } else {
                    cdn = cdnHost;
                }
            }
        } catch (Exception e) {
            MLog.e(TAG, e);
        }
        return cdn;
    }

    public void setHijackFlag(int hijackflag) {
        addValue(Key_Hijackflag, hijackflag);
    }

    // 根据播放器记录的播放统计信息构建
    public PlayInfoStatics(PlayInfoStatistic playStat) {
        // Copies every field from the player's own statistics object in one pass, so this path
        // needs no setter calls; the source is added unencoded.
        super(1);
        addValue(Key_SongId, playStat.getSongId());
        addValue(Key_songtype, playStat.getSongType());
        addValue(Key_playtype, playStat.getPlayType());
        addValue(Key_time, playStat.getPlayTime());   // 播放歌曲时间
        addValue(Key_time2, playStat.getEndTime());
        addValue(Key_hasbuffer, playStat.getHasBuffer());
        addValue(Key_secondCacheCount, playStat.getSecondCacheCount());
        addValue(Key_cdn, playStat.getCdn());
        addValue(Key_cdnip, playStat.getCdnIp());
        addValue(Key_Hijackflag, playStat.getHijackFlag());
        addValue(Key_Err, playStat.getError());
        addValue(Key_ErrCode, playStat.getErrCode());
        addValue(Key_Retry, playStat.getRetryCount());
        addValue(Key_Player_Retry, playStat.getPlayerRetry());

        addValue(Key_PlayDevice, playStat.getPlayDevice());
        addValue(Key_FileType, playStat.getFileType());
        addValue(Key_SoftDecode, playStat.getSoftDecode());
        addValue(Key_ErrUrl, playStat.getErrUrl());
        addValue(Key_Url, playStat.getUrlIndex());
        addValue(Key_ClippedNum, playStat.getClippedNum());
        addValue(Key_Audiotime, playStat.getAudioTime());
        addValue(Key_RaldeRix, playStat.getRaldeRix());
        addValue(Key_from, playStat.getSource(), false);
        addValue(Key_vkey, playStat.getVkey());
    }

    /**
     * 只用于MV
     */
    public PlayInfoStatics(String mvId, int mvType, int resolution, int cid, int type, String refer, int playtype) {
        // MV records use command 69 and their own keys (vid, mvcid, mvtype, clarity), alongside
        // the shared playtype, from and openstore keys.
        super(69);
        addValue(Key_MVID, mvId);
        addValue(Key_MVCID, cid);
        addValue(Key_MVType, mvType);
        addValue(Key_playtype, playtype);
        addValue(Key_MVResolution, resolution);
        addValue(Key_from, refer, false);
        addValue(Key_Store, ConfigPreferences.getInstance().isSaveWhenPlay() ? 1 : 0);
    }

    public void setErr(int errCode) {
        addValue(Key_Err, errCode);
    }

    public void setErrUrl(String url) {
        // The URL goes through encodeUrl before it is added, so this field holds Base64 text or a
        // marker string, never the raw URL.
        addValue(Key_ErrUrl, encodeUrl(url));
    }

    private String encodeUrl(String url) {
        // Fallback that stays in place when UTF-8 conversion or Base64 throws, since the empty
        // catch below leaves encode unchanged.
        String encode = "base64Exception";
        if (url != null) {
            try {
                byte[] ResultData = url.getBytes("UTF-8");
                encode = new String(Base64.encode(ResultData), "UTF-8");
            } catch (Exception e) {
                // do nothing
            }
        } else {
            // A null URL is reported as the marker text "init stream url" instead of an empty or
            // encoded value.
            encode = "init stream url";
        }
        return encode;
    }

    public void setErrCode(String errCode) {
        addValue(Key_ErrCode, errCode);
    }

    public void setDesktopLyric(boolean isDesktopLyric) {
        addValue(Key_desktopLyric, isDesktopLyric ? 1 : 0);
    }

    public void setBufferTime(long mbufferTime) {
        addValue(Key_time2, mbufferTime);
    }

    public void setPlayDevice(int device) {
        addValue(Key_PlayDevice, device);
    }

    public void setBluetoothInfo(String bluetooth) {
        addValue(Key_Bluetooth, bluetooth);
    }

    public void setPlayTime(long playTime) {
        addValue(Key_time, playTime);
    }

    public void setPlayerRetry(int retry) {
        addValue(Key_Player_Retry, retry);
    }

    public void setSecondBufferTime(int bufferTime) {
        // Writes the secondCacheCount key, which the PlayInfoStatistic constructor fills from
        // getSecondCacheCount.
        addValue(Key_secondCacheCount, bufferTime);
    }

    public void setClippedNum(int num) {
        addValue(Key_ClippedNum, num);
    }

    public void setFullUrl(String url) {
        addValue(Key_FullUrl, url);
    }

    public void setRetry(int retry) {
        addValue(Key_Retry, retry);
    }

    public void setTJReport(String data) {
        addValue(Key_TjReport, data);
    }

    public void setTjTJReport(String data) {
        addValue(Key_TjTjReport, data);
    }

    // 设置音频格式值
    public void setAudioFormat() {
        // The value is whatever MediaPlayerFactory reports as current when this runs; a later
        // format change is not picked up unless this is called again.
        addValue(Key_FileType, MediaPlayerFactory.getCurrentAudioTypeValue());
    }

    public void setSingleRadioInfo(Bundle data) {
        // A null Bundle adds nothing.
        if (data == null) {
            return;
        }
        long originalId = data.getLong(Key_original_id, 0);
        int originalType = data.getInt(Key_original_type, 0);
        int biz = data.getInt(Key_biz, 0);
        // An original_id of 0 means no radio origin; this includes an absent key, since 0 is the
        // default. In that case none of the three fields is added, so original_type and biz never
        // appear without original_id.
        if (originalId != 0) {
            addValue(Key_original_id, originalId);
            addValue(Key_original_type, originalType);
            addValue(Key_biz, biz);
        }
    }

    public void addDeviceType(int outdev) {
        addValue(KEY_PLAY_DEIVCE_TYPE, outdev);

    }
}
