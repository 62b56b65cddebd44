/*
 * Holds one session's media details, share texts and templates, paging and request settings as
 * public fields, and carries them between processes through an Android Parcel. Callers set the
 * fields directly, since no method here checks or changes them. writeToParcel writes every field
 * in a fixed order, and the Parcel constructor, reached through CREATOR, reads them back in
 * exactly that order. A Parcel stores no field names, so a missing, added or reordered entry on
 * one side shifts every later value on the other.
 */
package com.tencent.qqmusicsdk.protocol;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

public class SessionInfo implements Parcelable {

    public int sessionType;

    public int code;

    public String mediaId;

    public String name;

    public String artist;

    public String album;

    public String picUrl;

    public String lyric;

    public String language;

    public String genre;

    public String region;

    public String tag;

    public String remark;
    public int count;

    /**
     * The fields from here on have initial values, which hold only for an object built with the
     * no-argument constructor; the Parcel constructor overwrites every one with what the sender
     * wrote.
     */
    public int type = 0;

    public boolean hasLyric = false;
    public boolean isVip = false;
    public boolean isPlayable = false;
    public boolean isDownloadable = false;
    public int bitrate = 0;
    public int sourceType = 0;
    public boolean isFavorite = false;
    public String title = "";
    /**
     * May be null. It is sent whole through Java serialization rather than as Parcel strings, so
     * every key and value must be serializable.
     */
    public HashMap<String, String> extras;
    public int index = 0;

    /**
     * These link templates are written and read like any other field, so a receiver gets whatever
     * values the sender held, not these defaults.
     */
    public String singerUrl = "http://y.qq.com/w/singer.html?singermid=";
    public String albumUrl = "http://y.qq.com/w/album.html?albumId=";
    public String topicUrl = "http://y.qq.com/w/topic.html?id=";
    public String mvUrl = "http://y.qq.com/w/mv.html?vid=";
    public String toplistUrl = "http://y.qq.com/w/toplist.html?type=(2rpl)&amp;id=(2rpl)|2-0_4,3-0_6,4-0_7,5-0_2,6-0_1,101-1_1,102-1_2,104-1_3,105-1_4,106-1_5,107-1_6,108-1_7,113-1_8,114-1_13,117-1_9,123-1_12";
    public String playlistUrl = "http://y.qq.com/w/taoge.html?id=";
    public String songUrl = "http://data.music.qq.com/playsong.html?songid=";

    public String shareUrl = "http://data.music.qq.com/playsong.html?hostuin=(3rpl)&"
            +"sharefrom=(4rpl)&from_id=(5rpl)&from_idtype=(6rpl)&from_name=(7rpl)&songid=(1rpl)#p=(2rpl)";
    public String shareText = "";
    public String shareTitle = "";
    public String shareImage = "";
    public String shareDesc = "";

    public long createTime = 0;
    public int version = 1;
    public long updateTime = 0;

    public int mode = 1;

    public int sortOrder;
    public int pageSize;
    public int pageNo;

    public int retryCount;
    public int timeout;
    public int priority;
    public int category;
    public int level;

    public int weight;
    public int rank;

    public SessionInfo() {
    }

    public String getMediaId() {
        return mediaId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the wire format and must match the reads in the Parcel constructor line
        // for line, including the int, long and string types.
        dest.writeInt(this.sessionType);
        dest.writeInt(this.code);
        dest.writeString(this.mediaId);
        dest.writeString(this.name);
        dest.writeString(this.artist);
        dest.writeString(this.album);
        dest.writeString(this.picUrl);
        dest.writeString(this.lyric);
        dest.writeString(this.language);
        dest.writeString(this.genre);
        dest.writeString(this.region);
        dest.writeString(this.tag);
        dest.writeString(this.remark);
        dest.writeInt(this.count);

        dest.writeInt(this.type);
        // Each boolean is written as one byte, 1 for true and 0 for false; the reader treats any
        // nonzero byte as true.
        dest.writeByte((byte) (hasLyric ? 1 : 0));
        dest.writeByte((byte) (isVip ? 1 : 0));
        dest.writeByte((byte) (isPlayable ? 1 : 0));
        dest.writeByte((byte) (isDownloadable ? 1 : 0));
        dest.writeInt(bitrate);
        dest.writeInt(sourceType);
        dest.writeByte((byte) (isFavorite ? 1 : 0));
        dest.writeString(title);
        // A null map is written too, and it reads back as null.
        dest.writeSerializable(extras);
        dest.writeInt(index);

        dest.writeString(singerUrl);
        dest.writeString(albumUrl);
        dest.writeString(topicUrl);
        dest.writeString(mvUrl);
        dest.writeString(toplistUrl);
        dest.writeString(playlistUrl);
        dest.writeString(songUrl);
        dest.writeString(shareUrl);
        dest.writeString(shareText);
        dest.writeString(shareTitle);
        dest.writeString(shareImage);
        dest.writeString(shareDesc);
        dest.writeLong(createTime);
        dest.writeInt(version);
        dest.writeLong(updateTime);

        dest.writeInt(mode);

        dest.writeInt(sortOrder);
        dest.writeInt(pageSize);
        dest.writeInt(pageNo);
        dest.writeInt(retryCount);
        dest.writeInt(timeout);

        dest.writeInt(priority);
        dest.writeInt(category);
        dest.writeInt(level);
        dest.writeInt(weight);
        dest.writeInt(rank);
    }

    /**
     * Used only by CREATOR, and it expects a parcel produced by writeToParcel. Each read must
     * mirror the write at the same position, or every later field gets the wrong value.
     */
    public SessionInfo(Parcel in) {

        this.sessionType = in.readInt();
        this.code = in.readInt();
        this.mediaId = in.readString();
        this.name = in.readString();
        this.artist = in.readString();
        this.album = in.readString();
        this.picUrl = in.readString();
        this.lyric = in.readString();
        this.language = in.readString();
        this.genre = in.readString();
        this.region = in.readString();
        this.tag = in.readString();
        this.remark = in.readString();
        this.count = in.readInt();
        this.type = in.readInt();
        this.hasLyric = in.readByte() != 0;
        this.isVip = in.readByte() != 0;
        this.isPlayable = in.readByte() != 0;
        this.isDownloadable = in.readByte() != 0;
        this.bitrate = in.readInt();
        this.sourceType = in.readInt();
        this.isFavorite = in.readByte() != 0;
        this.title = in.readString();
        // The cast is checked only against HashMap, because generic types are erased at runtime; a
        // different Serializable in the parcel would throw ClassCastException here.
        this.extras = (HashMap<String, String>) in.readSerializable();
        this.index = in.readInt();
        this.singerUrl = in.readString();
        this.albumUrl = in.readString();
        this.topicUrl = in.readString();
        this.mvUrl = in.readString();
        this.toplistUrl = in.readString();
        this.playlistUrl = in.readString();
        this.songUrl = in.readString();
        this.shareUrl = in.readString();
        this.shareText = in.readString();
        this.shareTitle = in.readString();
        this.shareImage = in.readString();
        this.shareDesc = in.readString();
        this.createTime = in.readLong();
        this.version = in.readInt();
        this.updateTime = in.readLong();
        this.mode = in.readInt();
        this.sortOrder = in.readInt();
        this.pageSize = in.readInt();
        this.pageNo = in.readInt();
        this.retryCount = in.readInt();
        this.timeout = in.readInt();
        this.priority = in.readInt();
        this.category = in.readInt();
        this.level = in.readInt();
        this.weight = in.readInt();
        this.rank = in.readInt();
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    /**
     * Android requires this static CREATOR to rebuild the object on the receiving side. newArray
     * lets a Parcel fill typed SessionInfo arrays.
     */
    public static final Creator<SessionInfo> CREATOR = new Creator<SessionInfo>() {
        @Override
        public SessionInfo createFromParcel(Parcel source) {
            return new SessionInfo(source);
        }

        @Override
        public SessionInfo[] newArray(int size) {
            return new SessionInfo[size];
        }
    };
}
