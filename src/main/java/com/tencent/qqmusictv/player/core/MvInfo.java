/*
 * Holds the metadata, playback addresses and per-resolution file sizes of one MV, and can be
 * passed between Android components as a Parcelable. An instance is built in one of three ways:
 * from a vid alone, where the cover address is derived from a hash of the vid; from a vid, title
 * and cover; or from a Parcel, which hands every field to readFromParcel. setUrls and
 * getCurrentUrl share the urls list and urlIndex. setFormatSizes and setVipFormatSizes turn a size
 * list aligned with ResolutionInfo.resolutionList into maps keyed by resolution name.
 * writeToParcel and readFromParcel must keep one field order, and CREATOR rebuilds instances
 * through the Parcel constructor.
 */
package com.tencent.qqmusictv.player.core;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusiccommon.util.Util;

import app.media.resolution.ResolutionInfo;
import app.media.resolution.ResolutionSwitch;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * MV 信息，支持通过 Parcel 序列化
 */
public class MvInfo implements Parcelable {

    public long mvId = 0L;

    public String vid = "";

    /**
     *  MV名称
     */
    public String title = "";

    /**
     *  MV缩略图
     */
    public String coverUrl = "";

    /**
     *  MV时长
     */
    public long duration = 0L;

    /**
     *  MV歌手
     */
    public String artistName = "";


    /**
     *  MV所属专辑名字
     */
    public String albumName = "";
    public String album = "";

    /**
     *  发行时间
     */
    public String publishTime = "";

    /**
     *  MV播放量
     */
    public int playCount = 0;

    /**
     *  MV状态
     */
    public int status = -1;

    public String url = "";
    public long timestamp = 0L;
    public String subtitleText = "";


    public String tag = "";

    public long fileSize = 0L;

    public String desc = "";


    public int resolution = -1;
    public String format = "";
    public String lyrics = "";
    public String sourceUrl = "";
    public int playIndex = 0;
    public String lyric = "";

    /**
     * Unlike the other strings, this has no initializer, so it is null unless it is assigned or
     * read from a parcel.
     */
    public String picUrl;


    // 以下url相关
    public volatile List<String> urls = new ArrayList<>();
    /**
     * Position in urls that getCurrentUrl reads. setUrls resets it to 0, and it is carried through
     * the parcel right after the list.
     */
    public volatile int urlIndex = 0;

    public String token = null;
    public boolean isVip = false;
    public boolean isFree = false;
    public boolean isDrm = false;
    public boolean isPreview = false;
    public int paidType = -1;
    public String shareUrl = "";
    public boolean isFavorite = false;

    public long lastPlayTime = 0L;

    public boolean isDownloaded = false;
    public long fileLength = 0L;
    public long expireTime = 0L;

    /**
     * setFileSizes refills this list in place, so a list obtained earlier from getFileSizes sees
     * the new contents.
     */
    public volatile List<Long> fileSizes = new ArrayList<>();

    public int mvType = 0;


    public String extraInfo = "";

    /**
     * Keyed by tab name from ResolutionInfo.resolutionList. Only sizes above zero get an entry, and
     * hasFormat is set when setFormatSizes added at least one.
     */
    public final ConcurrentHashMap<String, ResolutionInfo> formatSizes = new ConcurrentHashMap<>();
    public boolean hasFormat = false;
    /**
     * Filled by setVipFormatSizes under the same rules as formatSizes, with hasVipFormat as its
     * flag.
     */
    public final ConcurrentHashMap<String, ResolutionInfo> vipFormatSizes = new ConcurrentHashMap<>();
    public boolean hasVipFormat = false;


    /**
     * Resets the fields to their initializer values and then derives coverUrl from the vid. With a
     * null vid, buildCoverUrl returns early and coverUrl stays empty.
     */
    public MvInfo(String vid_) {
        MLog.d("mvtrace", "mvInfo1");
        mvId = 0L;
        vid = vid_;
        duration = 0L;
        playCount = 0;
        status = -1;
        albumName = "";
        desc = "";
        title = "";
        album = "";
        coverUrl = "";
        publishTime = "";
        url = "";
        timestamp = 0L;
        subtitleText = "";
        tag = "";
        fileSize = 0L;

        buildCoverUrl();
    }

    /**
     * Takes the cover address as given, with no derivation from the vid. The title is stored as
     * the parsedText of Util.parseHighLight, as setTitle also does.
     */
    public MvInfo(String vid_, String title_, String coverUrl_) {
        MLog.d("mvtrace", "mvInfo3");

        vid = vid_;

        duration = 0;
        playCount = 0;
        status = -1;
        albumName = "";
        desc = "";
        title = Util.parseHighLight(title_).parsedText;
        album = "";

        coverUrl = coverUrl_;

        publishTime = "";
        url = "";
        timestamp = 0L;
        subtitleText = "";
        tag = "";
        fileSize = 0L;
    }

    /**
     * Field initializers run before this body, so fields that writeToParcel never writes keep
     * their defaults: lyric, sourceUrl, playIndex, both size maps and their flags.
     */
    public MvInfo(Parcel parcel) {
        MLog.d("mvtrace", "mvInfo4");
        readFromParcel(parcel);
    }

    // 根据 vid 的字符串哈希拼出缩略图地址
    public final void buildCoverUrl() {
        if (vid == null) {
            return;
        }
        long l = 0L;
        for (char c : vid.toCharArray()) {
            l = c + (l << 5) + l;
        }
        // A long vid can push l past the long range so it wraps, and Java's % keeps the dividend's
        // sign, so the segment can then be negative.
        coverUrl = "http://pic.video.example/" + (l % 100000000L) + "/" + vid + "_160_90_3.jpg";
    }

    public String getTitle() {
        return title;
    }

    /**
     * Runs through the same parseHighLight step as the three-argument constructor and
     * readFromParcel, so titles stay consistent however they arrive.
     */
    public void setTitle(String str) {
        title = Util.parseHighLight(str).parsedText;
    }

    public String getArtistName() {
        return artistName;
    }

    public void setArtistName(String artistName) {
        this.artistName = artistName;
    }

    public String getAlbumName() {
        return albumName;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public String getAlbum() {
        return album;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public int getPlayCount() {
        return playCount;
    }

    public void setPlayCount(int playCount) {
        this.playCount = playCount;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public String getUrl() {
        return url;
    }

    /**
     * TextUtils.isEmpty is true for both null and "", so such input is logged and ignored and the
     * old url is kept. The call is also ignored while the current url is null.
     */
    public void setUrl(String str) {
        if(this.url == null || TextUtils.isEmpty(str)) {
            MLog.e("MVINFOR", "url is setted by null");
            return;
        }
        url = str;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getSubtitleText() {
        return subtitleText;
    }

    public void setSubtitleText(String subtitleText) {
        this.subtitleText = subtitleText;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * Returns fileLength, the value stored by setFileLength, not the fileSize field; the two are
     * parceled separately.
     */
    public long getFileSize() {
        return fileLength;
    }

    public void setFileLength(long fileLength) {
        this.fileLength = fileLength;
    }

    public ConcurrentHashMap<String, ResolutionInfo> getFormatSizes() {
        return formatSizes;
    }

    /**
     * Clears both the map and hasFormat first, so the result reflects only this list. Position i
     * picks ResolutionInfo.resolutionList.get(i), so the list must follow that order. For example, [0,
     * 2048] adds only the entry for tabNames[1] and sets hasFormat.
     */
    public void setFormatSizes(List<Long> sizeList) {
        formatSizes.clear();
        hasFormat = false;
        for (int i = 0; i < sizeList.size(); i++) {
            long longValue = sizeList.get(i);
            if (longValue > 0) {
                hasFormat = true;
                String str = ResolutionInfo.resolutionList.get(i);
                formatSizes.put(str, new ResolutionInfo(longValue, ResolutionInfo.resolveType(str)));
            }
        }
    }



    /**
     * Returns "" when the list is null or the index is past its end. For example, with two urls
     * and urlIndex 2 the result is "".
     */
    public String getCurrentUrl() {
        return urls != null && urlIndex < urls.size() ? urls.get(urlIndex) : "";
    }

    /**
     * Maps a null lyric to "" so callers can use the result without a null check.
     */
    public String getLyric() {
        return lyric == null ? "" : lyric;
    }

    public void setPaidType(int paidType) {
        this.paidType = paidType;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setFavorite(boolean favorite) {
        isFavorite = favorite;
    }

    public long getLastPlayTime() {
        return lastPlayTime;
    }

    public void setLastPlayTime(long lastPlayTime) {
        this.lastPlayTime = lastPlayTime;
    }

    public void setDownloaded(boolean downloaded) {
        isDownloaded = downloaded;
    }

    public void setMvType(int mvType) {
        this.mvType = mvType;
    }

    public ConcurrentHashMap<String, ResolutionInfo> getVipFormatSizes() {
        return vipFormatSizes;
    }

    /**
     * Same algorithm as setFormatSizes, writing to vipFormatSizes and hasVipFormat. A positive
     * size at an index beyond resolutionList makes get(i) throw, and a null element throws on
     * unboxing.
     */
    public void setVipFormatSizes(List<Long> list) {
        vipFormatSizes.clear();
        hasVipFormat = false;
        for (int i = 0; i < list.size(); i++) {
            long longValue = list.get(i);
            if (longValue > 0) {
                hasVipFormat = true;
                String str = ResolutionInfo.resolutionList.get(i);
                vipFormatSizes.put(str, new ResolutionInfo(longValue, ResolutionInfo.resolveType(str)));
            }
        }
    }

    /**
     * Clears and refills the existing list rather than replacing it, and restarts selection at the
     * first url.
     */
    public void setUrls(List<String> list) {
        urlIndex = 0;
        urls.clear();
        urls.addAll(list);
    }


    public void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }

    public void setResolution(int resolution) {
        this.resolution = resolution;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setLyric(String lyric) {
        this.lyric = lyric;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public boolean isExpired() {
        return ResolutionSwitch.hasAnyResolution(expireTime);
    }

    public List<Long> getFileSizes() {
        return fileSizes;
    }

    /**
     * Clears first, so the list ends up with exactly the given entries and no leftover earlier
     * sizes.
     */
    public void setFileSizes(List<Long> list) {
        fileSizes.clear();
        fileSizes.addAll(list);
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public String getVid() {
        return vid;
    }

    public int getPlayIndex() {
        return playIndex;
    }

    public void setPlayIndex(int playIndex) {
        this.playIndex = playIndex;
    }

    public boolean isDownloaded() {
        return isDownloaded;
    }

    public boolean isFavorite() {
        return isFavorite;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeLong(mvId);
        parcel.writeString(vid);
        parcel.writeString(coverUrl);
        parcel.writeLong(duration);
        parcel.writeString(title);
        parcel.writeInt(playCount);
        parcel.writeString(publishTime);
        parcel.writeString(artistName);
        parcel.writeString(albumName);
        parcel.writeString(album);
        parcel.writeInt(status);
        parcel.writeString(desc);
        parcel.writeString(url);
        parcel.writeLong(timestamp);
        parcel.writeString(subtitleText);
        parcel.writeString(tag);
        parcel.writeLong(fileSize);
        parcel.writeString(picUrl);
        parcel.writeInt(resolution);
        parcel.writeString(format);
        parcel.writeString(lyrics);
        parcel.writeList(urls);
        parcel.writeInt(urlIndex);
        parcel.writeString(token);
        parcel.writeInt(paidType);
        parcel.writeByte(isVip ? (byte) 1 : 0);
        parcel.writeByte(isFree ? (byte) 1 : 0);
        parcel.writeByte(isDrm ? (byte) 1 : 0);
        parcel.writeByte(isPreview ? (byte) 1 : 0);
        parcel.writeString(shareUrl);
        parcel.writeByte(isFavorite ? (byte) 1 : 0);
        parcel.writeLong(lastPlayTime);
        parcel.writeByte(isDownloaded ? (byte) 1 : 0);
        parcel.writeLong(fileLength);
        parcel.writeLong(expireTime);
        parcel.writeList(fileSizes);
        parcel.writeInt(mvType);
        parcel.writeString(extraInfo);
    }

    /**
     * Mirrors writeToParcel step by step, turning each boolean byte back into true when it is
     * nonzero.
     */
    public final void readFromParcel(Parcel parcel) {
        mvId = parcel.readLong();
        vid = parcel.readString();
        coverUrl = parcel.readString();
        duration = parcel.readLong();
        // The stored title passes through parseHighLight again on the way in.
        title = Util.parseHighLight(parcel.readString()).parsedText;
        playCount = parcel.readInt();
        publishTime = parcel.readString();
        artistName = parcel.readString();
        albumName = parcel.readString();
        album = parcel.readString();
        status = parcel.readInt();
        desc = parcel.readString();
        url = parcel.readString();
        timestamp = parcel.readLong();
        subtitleText = parcel.readString();
        tag = parcel.readString();
        fileSize = parcel.readLong();
        picUrl = parcel.readString();
        resolution = parcel.readInt();
        format = parcel.readString();
        lyrics = parcel.readString();
        // A fresh list replaces urls before readList, so no earlier entries mix with those from
        // the parcel.
        urls = new ArrayList<>();
        parcel.readList(urls, String.class.getClassLoader());
        urlIndex = parcel.readInt();
        token = parcel.readString();
        paidType = parcel.readInt();
        isVip = parcel.readByte() != 0;
        isFree = parcel.readByte() != 0;
        isDrm = parcel.readByte() != 0;
        isPreview = parcel.readByte() != 0;
        shareUrl = parcel.readString();
        isFavorite = parcel.readByte() != 0;
        lastPlayTime = parcel.readLong();
        isDownloaded = parcel.readByte() != 0;
        fileLength = parcel.readLong();
        expireTime = parcel.readLong();
        // readList appends to the current fileSizes list, which in the Parcel constructor is still
        // the empty list from its initializer.
        parcel.readList(fileSizes, Long.class.getClassLoader());
        mvType = parcel.readInt();
        extraInfo = parcel.readString();
    }

    /**
     * createFromParcel delegates to the Parcel constructor, and newArray allocates an array with
     * every slot null.
     */
    public static final Parcelable.Creator<MvInfo> CREATOR = new Parcelable.Creator<MvInfo>() {
        @Override
        public MvInfo createFromParcel(Parcel parcel) {
            MLog.d("mvtrace", "mvInfo5");
            return new MvInfo(parcel);
        }

        @Override
        public MvInfo[] newArray(int i) {
            return new MvInfo[i];
        }
    };
}
