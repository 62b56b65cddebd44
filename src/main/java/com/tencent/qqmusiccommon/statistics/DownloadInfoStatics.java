/*
 * Builds one download report from a single constructor call, with each field set through the
 * inherited addValue. The command is 28 for offline downloads and 6 otherwise. Raw song types and
 * bitrates are turned into report codes by getSongType and getDownloadType. The error stream URL
 * and the exception text are Base64-encoded by encodeToBase64String before they are added. getCdn
 * is a separate public helper that pulls a host part out of a URL.
 */
package com.tencent.qqmusiccommon.statistics;

import android.text.TextUtils;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.innovation.common.util.Base64;

public class DownloadInfoStatics extends StaticsXmlBuilder {
    private static final String TAG = "DownloadInfoStatics";
    private final String Key_SongId = "songid";
    private final String Key_songtype = "songtype";
    private final String Key_time = "time";
    private final String Key_quality = "quality";
    private final String Key_high = "high";
    private final String Key_vip = "vip";
    private final String Key_Err = "err";
    private final String Key_errCode = "errcode";
    private final String Key_From = "from";
    private final String Key_DownloadType = "url";
    private final String Key_DownloadSpeed = "speed";
    public final String Key_cdn = "cdn";
    public final String Key_cdnip = "cdnip";
    private final String Key_size = "size";
    private final String Key_ErrUrl = "streamurl";
    private final String Key_FullUrl = "fURL";
    private final String Key_Exception = "writeErr2";
    private static final int STATICS_SONG_TYPE_LOCAL = 0;
    private static final int STATICS_SONG_TYPE_QQSONG = 1;
    private static final int STATICS_SONG_TYPE_FAKU = 4;
    private static final int STATICS_DOWNLOAD_TYPE_128 = 2;
    private static final int STATICS_DOWNLOAD_TYPE_320 = 6;

    public DownloadInfoStatics(long songId, int type, long time, int quality, int hq, int vip, int error, int errorcode, boolean offline, String from, int kbps, long speed, String errUrl, long size, String exception) {
        super(offline ? 28 : 6);
        addValue("songid", songId);
        addValue("songtype", getSongType(type));
        addValue("time", time);
        addValue("err", error);
        addValue("errcode", errorcode);
        addValue("quality", quality);
        addValue("high", hq);
        addValue("vip", vip);
        // Offline records leave out both the from field and the url field.
        if (!offline) {
            if (from != null) {
                addValue("from", from);
            }
            addValue("url", getDownloadType(kbps));
        }
        addValue("speed", speed);
        // The stream URL is added only when error is nonzero.
        if (error != 0) {
            addValue("streamurl", encodeToBase64String(errUrl));
        }
        addValue("size", size);
        // This log line runs before writeErr2 is added, so the logged text does not include the
        // exception field.
        MLog.d("report-download", this.getStringBuffer().toString());
        addValue("writeErr2", encodeToBase64String(exception));
    }

    /**
     * Returns "init" for null input, "base64Exception" if encoding throws, and otherwise the
     * Base64 of the UTF-8 bytes.
     */
    private String encodeToBase64String(String in){
        String retStr = "init";
        if(in != null) {
            retStr = "base64Exception";
            try {
                byte[] bytes = in.getBytes("UTF-8");
                retStr = new String(Base64.encode(bytes), "UTF-8");
            } catch (Exception e) {
            }
        }
        return retStr;
    }

    public String getCdn(String url) {
        String cdn = "";
        try {
            if (!TextUtils.isEmpty(url)) {
                int cdnPos = url.lastIndexOf('/');
                cdn = url.substring(7, cdnPos);
                if (cdn.contains("/") && !cdn.contains("music.tc.qq.com")) {
                    cdn = cdn.substring(0, cdn.indexOf("/"));
                }
            }
        } catch (Exception e) {
            MLog.e(TAG, e);
        }
        return cdn;
    }

    /**
     * Returns 2 for exactly 128 kbps and 6 for every other rate, including 0.
     */
    private int getDownloadType(int kbps) {
        if (kbps == 128) {
            return STATICS_DOWNLOAD_TYPE_128;
        }
        return STATICS_DOWNLOAD_TYPE_320;
    }

    /**
     * Type 2 maps to 1 and type 4 maps to 4. Every other type, including 0, also maps to 1.
     */
    private int getSongType(int type) {
        if (type == 2) {
            return STATICS_SONG_TYPE_QQSONG;
        }
        if (type == 4) {
            return STATICS_SONG_TYPE_FAKU;
        }
        return STATICS_SONG_TYPE_QQSONG;
    }
}
