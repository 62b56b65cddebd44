/*
 * Collects per-play statistics for one song: identity, timing, buffering, CDN, error and retry
 * values, set by the player code through plain setters and read back through getters. A fixed
 * subset of fields crosses process boundaries as a Parcelable, written by writeToParcel and read
 * back by the Parcel constructor in the same order; the other fields stay in this process. Several
 * setters transform their input first: setCdnFromUrl derives a host string and resolves its IP on
 * a short-lived background thread, setVkey pulls one query parameter out of a URL, and setErrUrl
 * stores a Base64 form.
 */
package com.tencent.qqmusicsdk.player.playermanager;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Base64;

import com.tencent.qqmusiccommon.util.Util4Common;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import app.player.factory.MediaPlayerFactory;

import java.net.InetAddress;
import java.net.URL;

public class PlayInfoStatistic implements Parcelable {

    /**
     * Position codes 1 to 3, with UNKNOWN as 0.
     */
    public static class PlayConstants {
        public static int FIRST = 1;
        public static int SECOND = 2;
        public static int THIRD = 3;
        public static int UNKNOWN = 0;
    }

    /**
     * Required by Parcelable; createFromParcel hands the parcel to the Parcel constructor, which
     * must read fields in the same order writeToParcel wrote them.
     */
    public static final Creator<PlayInfoStatistic> CREATOR = new Creator<PlayInfoStatistic>() {
        @Override
        public PlayInfoStatistic createFromParcel(Parcel parcel) {
            return new PlayInfoStatistic(parcel);
        }

        @Override
        public PlayInfoStatistic[] newArray(int i) {
            return new PlayInfoStatistic[i];
        }
    };
    private static final String TAG = "PlayInfoStatistic";
    /**
     * Fields from here to urlIndex are the parcelled set; each of the 32 appears once in
     * writeToParcel and once in the Parcel constructor.
     */
    public int    clippedNum;
    public String cdn;
    /**
     * Dotted IP from resolveHostIp: null if the lookup had not finished within the wait, empty
     * when it failed or the URL had no host.
     */
    public String cdnIp;
    public int    error;
    public String errCode;
    /**
     * Holds the Base64 text from setErrUrl, or one of encodeBase64's two fixed fallback strings.
     */
    public String errUrl;
    public int    fileType;
    public int    hasBuffer;
    public int    hijackFlag;
    public int    playType;
    public int    retryCount;
    public int    secondCacheCount;
    /**
     * Stored as 1 or 0 by setSoftDecode so it can be parcelled as an int.
     */
    public int    softDecode;
    public long   songId;
    public int    songType;
    public long   audioTime;
    public String audioEffect;
    public long    endTime;
    public int     extraFlag;
    public long    extraTime;
    public int     playDevice;
    public int     playerRetry;
    public long    playTime;
    public String  source;
    public String  sessionInfo;
    public String  streamUrl;
    public String  songMid;
    public int     raldeRix;
    /**
     * Holds only the parameter value extracted by setVkey, or null when none was found.
     */
    public String  vkey;
    public int     scene;
    public String  trace;
    public int urlIndex;

    /**
     * Inner (non-static) thread, so each instance keeps a reference to its PlayInfoStatistic; it
     * does one name lookup and publishes the result through address.
     */
    public class HostResolver extends Thread {
        /**
         * volatile so the thread calling getAddress sees the value written by run(); null means
         * the lookup has not finished, an empty string means it failed.
         */
        public volatile String address = null;
        public String url;

        public HostResolver(String str) {
            this.url = str;
        }

        public String getAddress() {
            return this.address;
        }

        @Override
        public void run() {
            try {
                if (!this.url.startsWith("http://") && !this.url.startsWith("https://")) {
                    this.url = "http://" + this.url;
                }

                // Blocks this background thread during resolution; getHostAddress gives the
                // textual IP of the address getByName returns.
                this.address = InetAddress.getByName(new URL(this.url).getHost()).getHostAddress();


            } catch (Exception e) {
                // Any failure, such as a malformed URL or an unknown host, ends with an empty
                // address rather than leaving null.
                MLog.d(TAG, "", e);
                this.address = "";


            }
        }
    }

    /**
     * Reads the 32 parcelled fields in exactly the order writeToParcel writes them; adding,
     * removing or reordering a field on one side only shifts every later read. The local-only
     * fields stay at their defaults of 0 or null.
     */
    public PlayInfoStatistic(Parcel parcel) {
        this.songId = parcel.readLong();
        this.songMid = parcel.readString();
        this.songType = parcel.readInt();
        this.playTime = parcel.readLong();
        this.endTime = parcel.readLong();
        this.playType = parcel.readInt();
        this.hasBuffer = parcel.readInt();
        this.secondCacheCount = parcel.readInt();
        this.cdn = parcel.readString();
        this.cdnIp = parcel.readString();
        this.error = parcel.readInt();
        this.errCode = parcel.readString();
        this.retryCount = parcel.readInt();
        this.audioTime = parcel.readLong();
        this.urlIndex = parcel.readInt();
        this.hijackFlag = parcel.readInt();
        this.softDecode = parcel.readInt();
        this.fileType = parcel.readInt();
        this.errUrl = parcel.readString();
        this.playerRetry = parcel.readInt();
        this.playDevice = parcel.readInt();
        this.clippedNum = parcel.readInt();
        this.raldeRix = parcel.readInt();
        this.source = parcel.readString();
        this.vkey = parcel.readString();
        this.extraFlag = parcel.readInt();
        this.extraTime = parcel.readLong();
        this.streamUrl = parcel.readString();
        this.audioEffect = parcel.readString();
        this.trace = parcel.readString();
        this.sessionInfo = parcel.readString();
        this.scene = parcel.readInt();
    }

    /**
     * Report codes of setPlayType: a full or a trial play, and the same at the start report.
     */
    public static class PlayType {
        public static final int NORMAL = 0;
        public static final int TRY = 1;
        public static final int NORMAL_START = 2;
        public static final int TRY_START = 3;
    }

    // Set by the audio player manager; they stay in this process (not parcelled).
    public int     fileFlag;
    public String  extraInfo;
    public int     tryPlayType;
    public int     playListType;
    public long    playListId;
    public int     quality;
    public String  fileName;
    public int     sampleRateFlag;
    public long    finishTime;
    public int     bufferingCount;
    public int     decoderType;
    public int     replayType;
    public long    firstBufferTime;
    public String  pendingInfo;
    public String  errorDetail;
    public String  downloadInfo;
    public int     playerType;
    public String  playerTag;

    /**
     * fileFlag is 1 when the song has no usable local file; duration goes to audioTime.
     */
    public PlayInfoStatistic(long songId, int songType, int fileFlag, int playType, long duration, String source) {
        // With this constructor songMid and sessionInfo stay null.
        this.songId = songId;
        this.songType = songType;
        this.fileFlag = fileFlag;
        this.playType = playType;
        this.audioTime = duration;
        this.source = source;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    /**
     * Writes tryPlayType, not playType; the parcelled playType set by the constructors is left
     * unchanged.
     */
    public void setPlayType(int tryPlayType) {
        this.tryPlayType = tryPlayType;
    }

    public void setPlayListType(int playListType) {
        this.playListType = playListType;
    }

    public void setPlayListId(long playListId) {
        this.playListId = playListId;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setSampleRateFlag(int sampleRateFlag) {
        this.sampleRateFlag = sampleRateFlag;
    }

    /**
     * Marks the end of the play this statistic describes.
     */
    public void finish() {
        // Wall-clock milliseconds, so it compares with other System.currentTimeMillis stamps but
        // shifts if the device clock is changed.
        this.finishTime = System.currentTimeMillis();
    }

    public void setBufferingCount(int bufferingCount) {
        this.bufferingCount = bufferingCount;
    }

    public void setDecoderType(int decoderType) {
        this.decoderType = decoderType;
    }

    public void setReplayType(int replayType) {
        this.replayType = replayType;
    }

    public void setFirstBufferTime(long firstBufferTime) {
        this.firstBufferTime = firstBufferTime;
    }

    public void setPendingInfo(String pendingInfo) {
        this.pendingInfo = pendingInfo;
    }

    public void setErrorDetail(String errorDetail) {
        this.errorDetail = errorDetail;
    }

    public void setDownloadInfo(String downloadInfo) {
        this.downloadInfo = downloadInfo;
    }

    public void setPlayerType(int playerType) {
        this.playerType = playerType;
    }

    public void setPlayerTag(String playerTag) {
        this.playerTag = playerTag;
    }

    /**
     * Unlike the other field constructor, this one sets songMid and sessionInfo but leaves
     * fileFlag and audioTime at 0.
     */
    public PlayInfoStatistic(long songId, String songMid, int songType, int playType, String source, String sessionInfo) {
        this.songId = songId;
        this.songType = songType;
        this.playType = playType;
        this.source = source;
        this.songMid = songMid;
        this.sessionInfo = sessionInfo;
    }

    /**
     * Returns the UTF-8 Base64 text of str; null input yields "init stream url" and any encoding
     * failure yields "base64Exception". Flag 0 is Base64.DEFAULT, whose output is broken into
     * lines and ends with a newline.
     */
    public final String encodeBase64(String str) {
        String fallback = "init stream url";
        if (str != null) {
            try {
                // The fallback is switched before encoding so that a thrown exception leaves the
                // failure marker as the result.
                fallback = "base64Exception";
                return new String(Base64.encode(str.getBytes("UTF-8"), 0), "UTF-8");
            } catch (Exception e) {
            }
        }
        return fallback;
    }

    // Strips the scheme and file name; keeps only the host part unless the path belongs to the given host.
    public final String extractCdn(String str) {



        if (str != null) {
            try {
                str = str.substring(str.startsWith("https://") ? 8 : 7, str.lastIndexOf('/'));
                // When the remaining text contains the fixed host string, the directories are
                // kept, e.g. that host followed by /dir/sub.
                if (str.contains("/") && !str.contains("audio.cdn.example")) {
                    str = str.substring(0, str.indexOf("/"));
                    return str;
                }
                return str;
            } catch (Exception e) {
                // Logs under a tag string different from TAG.
                MLog.d("PlayInfoStatics", "", e);
            }
        }
        return "";
    }

    // Resolves the host on a background thread and waits briefly for the result.
    public final String resolveHostIp(String str) {
        // Null or empty input returns an empty string without starting a thread.
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        HostResolver hostResolver = new HostResolver(str);
        hostResolver.start();
        try {
            // Waits a fixed 100 ms instead of joining, so the caller is blocked for the full 100
            // ms even when resolution is faster. The thread is not stopped; a slower lookup
            // finishes in the background and its result is dropped.
            Thread.sleep(100);
        } catch (Throwable throwable) {
            MLog.d(TAG, "", throwable);
        }
        // Returns the IP if resolved in time, empty if resolution failed, or null if still
        // pending; an interrupt during the sleep is only logged and the current value is still
        // returned.
        return hostResolver.getAddress();
    }

    public String getSongMid() {
        return this.songMid;
    }

    public int getRaldeRix() {
        return this.raldeRix;
    }

    public String getSessionInfo() {
        return this.sessionInfo;
    }

    public String getTrace() {
        return this.trace;
    }

    public String getVkey() {
        return this.vkey;
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written to the parcel.
        return 0;
    }

    /**
     * Returns the text after the first '=' of the first '&'-separated part that contains vkey. For
     * a=1&vkey=AB12&c=3 the result is AB12; a matching part without '=' is returned whole, since
     * indexOf gives -1 and substring starts at 0. Returns null for empty input or when no part
     * matches.
     */
    public final String parseVkey(String str) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        for (String part : str.split("&")) {
            // contains also matches vkey inside another key name or inside a value, and the first
            // such part wins.
            if (part.contains("vkey")) {
                return part.substring(part.indexOf("=") + 1);
            }
        }
        return null;
    }

    public void initStatus() {
        // Copies the factory's current audio type at call time; later changes are not tracked.
        this.fileType = MediaPlayerFactory.getCurrentAudioTypeValue();
    }

    public void setAudioEffect(String audioEffect) {
        this.audioEffect = audioEffect;
    }

    public void setAudioTime(long audioTime) {
        this.audioTime = audioTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setHasBuffer(int hasBuffer) {
        this.hasBuffer = hasBuffer;
    }

    public void setHijackFlag(int hijackFlag) {
        this.hijackFlag = hijackFlag;
    }

    public void setSoftDecode(boolean softDecode) {
        this.softDecode = softDecode ? 1 : 0;
    }

    public void setStreamUrl(String streamUrl) {
        this.streamUrl = streamUrl;
    }

    public void setTrace(String trace) {
        this.trace = trace;
    }

    public void setVkey(String str) {
        // Stores null when the URL has no vkey part, replacing any earlier value.
        this.vkey = parseVkey(str);
    }

    public void setClippedNum(int clippedNum) {
        this.clippedNum = clippedNum;
    }

    /**
     * Derives both cdn and cdnIp from one URL and blocks the calling thread about 100 ms while the
     * host resolves. Both fields are cleared when the URL is empty, when Util4Common.getHost gives
     * an empty host, or when either step throws.
     */
    public void setCdnFromUrl(String str) {
        try {
            if (TextUtils.isEmpty(str) || TextUtils.isEmpty(Util4Common.getHost(str))) {
                this.cdn = "";

                this.cdnIp = "";


                return;
            }
            this.cdn = extractCdn(str);

            // Passes the full URL; HostResolver adds a scheme if needed and takes the host itself.
            this.cdnIp = resolveHostIp(str);


        } catch (Exception e) {
            MLog.d(TAG, "", e);
            this.cdn = "";
            this.cdnIp = "";


        }
    }

    public void setError(int error) {
        this.error = error;
    }

    public void setErrCode(String errCode) {
        this.errCode = errCode;
    }

    public void setErrUrl(String str) {
        // Stores the encoded form, so getErrUrl returns Base64 text rather than the raw URL.
        this.errUrl = encodeBase64(str);
    }

    public void setExtraFlag(int extraFlag) {
        this.extraFlag = extraFlag;
    }

    public void setExtraTime(long extraTime) {
        this.extraTime = extraTime;
    }

    public void setPlayDevice(int playDevice) {
        this.playDevice = playDevice;
    }

    public void setPlayTime(long playTime) {
        this.playTime = playTime;
    }

    public void setPlayerRetry(int playerRetry) {
        this.playerRetry = playerRetry;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setScene(int scene) {
        this.scene = scene;
    }

    public void setSecondCacheCount(int secondCacheCount) {
        this.secondCacheCount = secondCacheCount;
    }

    public void setRaldeRix(int raldeRix) {
        this.raldeRix = raldeRix;
    }

    public void setUrlIndex(int urlIndex) {
        this.urlIndex = urlIndex;
    }

    public long getAudioTime() {
        return this.audioTime;
    }

    public String getCdn() {
        return this.cdn;
    }

    public String getCdnIp() {
        return this.cdnIp;
    }

    public int getHasBuffer() {
        return this.hasBuffer;
    }

    public int getPlayType() {
        return this.playType;
    }

    public int getSecondCacheCount() {
        return this.secondCacheCount;
    }

    public int getSongType() {
        return this.songType;
    }

    public long getPlayTime() {
        return this.playTime;
    }

    public long getEndTime() {
        return this.endTime;
    }

    public int getUrlIndex() {
        return this.urlIndex;
    }

    public String toDebugString() {
        // Covers only part of the parcelled fields (no songMid, source, vkey, extraFlag,
        // extraTime, streamUrl, sessionInfo or scene) and none of the local ones; Key_url shows
        // urlIndex, not a URL.
        return "Key_SongId = " + this.songId + "        Key_songtype = " + this.songType + "        Key_time = " + this.playTime + "        Key_time2 = " + this.endTime + "        Key_playtype = " + this.playType + "        Key_hasbuffer = " + this.hasBuffer + "        Key_secondCacheCount = " + this.secondCacheCount + "        Key_cdn =  " + this.cdn + "        Key_cdnip =  " + this.cdnIp + "        Key_Err = " + this.error + "        Key_ErrCode =  " + this.errCode + "        Key_Retry = " + this.retryCount + "        Key_audiotime = " + this.audioTime + "        Key_url = " + this.urlIndex + "        Key_Hijackflag = " + this.hijackFlag + "        Key_SoftDecode = " + this.softDecode + "        Key_FileType = " + this.fileType + "        Key_ErrUrl =  " + this.errUrl + "        Key_Player_Retry = " + this.playerRetry + "        Key_PlayDevice = " + this.playDevice + "        Key_ClippedNum = " + this.clippedNum + "        Key_RaldeRix = " + this.raldeRix + "        Key_AudioEffect = " + this.audioEffect + "        Key_Trace =" + this.trace;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // This write order is the format the Parcel constructor reads; keep both lists in step.
        // The flags argument is not used.
        parcel.writeLong(this.songId);
        parcel.writeString(this.songMid);
        parcel.writeInt(this.songType);
        parcel.writeLong(this.playTime);
        parcel.writeLong(this.endTime);
        parcel.writeInt(this.playType);
        parcel.writeInt(this.hasBuffer);
        parcel.writeInt(this.secondCacheCount);
        parcel.writeString(this.cdn);
        parcel.writeString(this.cdnIp);
        parcel.writeInt(this.error);
        parcel.writeString(this.errCode);
        parcel.writeInt(this.retryCount);
        parcel.writeLong(this.audioTime);
        parcel.writeInt(this.urlIndex);
        parcel.writeInt(this.hijackFlag);
        parcel.writeInt(this.softDecode);
        parcel.writeInt(this.fileType);
        parcel.writeString(this.errUrl);
        parcel.writeInt(this.playerRetry);
        parcel.writeInt(this.playDevice);
        parcel.writeInt(this.clippedNum);
        parcel.writeInt(this.raldeRix);
        parcel.writeString(this.source);
        parcel.writeString(this.vkey);
        parcel.writeInt(this.extraFlag);
        parcel.writeLong(this.extraTime);
        parcel.writeString(this.streamUrl);
        parcel.writeString(this.audioEffect);
        parcel.writeString(this.trace);
        parcel.writeString(this.sessionInfo);
        parcel.writeInt(this.scene);
    }

    public int getClippedNum() {
        return this.clippedNum;
    }

    public int getError() {
        return this.error;
    }

    public int getFileType() {
        return this.fileType;
    }

    public int getHijackFlag() {
        return this.hijackFlag;
    }

    public int getPlayDevice() {
        return this.playDevice;
    }

    public int getPlayerRetry() {
        return this.playerRetry;
    }

    public String getAudioEffect() {
        return this.audioEffect;
    }

    public String getErrCode() {
        return this.errCode;
    }

    public String getErrUrl() {
        return this.errUrl;
    }

    public int getRetryCount() {
        return this.retryCount;
    }

    public int getSoftDecode() {
        return this.softDecode;
    }

    public long getSongId() {
        return this.songId;
    }

    public String getSource() {
        return this.source;
    }

    public int getScene() {
        return this.scene;
    }
}
