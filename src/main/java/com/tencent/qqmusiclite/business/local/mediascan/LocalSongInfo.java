/*
 * Parcelable row model for local-music lists that group songs by singer, album or folder, chosen
 * by category. It is filled from a SongInfo alone (fillFromSong) or from a Singer plus a SongInfo
 * (fillFromSinger), copied with copyFrom, or rebuilt from a Parcel through CREATOR. The category
 * decides which sort key and index letter get computed, which fields equals and hashCode compare,
 * and what getFallbackTitle shows. The Parcel constructor must read fields in the exact order
 * writeToParcel writes them.
 */
package com.tencent.qqmusiclite.business.local.mediascan;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.tencent.qqmusic.business.image.AlbumUtil;
import com.tencent.qqmusic.business.local.localsearch.LocalPinYinCache;
import com.tencent.qqmusic.core.song.Singer;
import com.tencent.qqmusic.core.song.SongInfo;
import com.tencent.qqmusiccommon.appconfig.Resource;
import com.tencent.qqmusiccommon.util.Util4Common;

import app.res.StringRes;
import app.localmusic.scan.LocalSongHelper;

/**
 * 类说明：本地扫描用来描述歌曲列表对象
 */
public class LocalSongInfo implements Parcelable {

    /// 必备属性
    public String name = "";          // 歌名
    /**
     * Grouping mode: 2/10 group by singer, 3/11/14 by album, and 7 by folder (parentPath), as used
     * by equals, hashCode and getFallbackTitle.
     */
    public int category = 0;          // list风格
    public long songId = 0;           // 歌曲ID
    public int songType = 0;          // 歌曲Type
    public String singer = "";        // 歌手
    public String album = "";         // 专辑
    public long singerId = 0;         // 歌手ID
    public long albumId = 0;          // 专辑ID
    public String singerPicMid = "";  // 歌手图片MID
    public String albumPMid = "";     // 专辑图片MID
    public String fileName = "";      // 文件名
    public String filePath = "";      // 文件路径

    /**
     * Key for category 7: equals and hashCode compare only this, and getFallbackTitle turns it
     * into a folder display name.
     */
    public String parentPath = "";    // 文件夹路径

    /// 必备属性
    // 展示所用歌手名
    public String singerText = "";

    /// 非必备属性（不需参与equal）
    // 排序需要的字段
    public String orderSinger = "";
    /**
     * Sort keys are filled only for singer or album categories; for other categories they stay "".
     */
    public String orderAlbum = "";
    // 索引需要的字段
    public String singerAlpha = "";
    /**
     * Index letters are derived from the matching order field, so an entry's index letter agrees
     * with the start of its sort key.
     */
    public String albumAlpha = "";

    // 自定义标题
    public String customTitle;

    /**
     * All strings start as "" and customTitle starts as null, so getDisplayTitle falls back to
     * getFallbackTitle.
     */
    public LocalSongInfo() {
    }

    public LocalSongInfo(SongInfo song, int category) {
        fillFromSong(song, category);
    }

    public LocalSongInfo(Singer singer, SongInfo song, int category) {
        fillFromSinger(singer, song, category);
    }

    /**
     * Field order must mirror writeToParcel exactly, or every later value is read into the wrong
     * field; customTitle is not in the parcel and stays null.
     */
    public LocalSongInfo(Parcel in) {
        name = in.readString();
        category = in.readInt();
        songId = in.readLong();
        songType = in.readInt();
        singer = in.readString();
        album = in.readString();
        singerId = in.readLong();
        albumId = in.readLong();
        singerPicMid = in.readString();
        albumPMid = in.readString();
        fileName = in.readString();
        filePath = in.readString();
        parentPath = in.readString();
        singerText = in.readString();
        orderSinger = in.readString();
        orderAlbum = in.readString();
        singerAlpha = in.readString();
        albumAlpha = in.readString();
    }

    /**
     * Only parentPath is set; category stays 0 and every other field keeps its default until
     * assigned.
     */
    public LocalSongInfo(String parentPath) {
        this.parentPath = parentPath;
    }

    /**
     * Any non-null customTitle wins, including an empty string; only null falls back.
     */
    public String getDisplayTitle() {
        return customTitle == null ? getFallbackTitle() : customTitle;
    }

    /**
     * Singer title, id and picture MID come from the Singer and the rest from the song; only
     * categories 2/10 and 3/11 get sort keys here, so 14 leaves orderAlbum empty.
     */
    public final void fillFromSinger(Singer singer, SongInfo song, int category) {
        String tempStr;
        name = song.getName();
        this.category = category;
        songId = song.getId();
        songType = song.getType();
        this.singer = singer.getTitle();
        album = song.getAlbum();
        singerId = singer.getId();
        albumId = song.getAlbumId();
        singerPicMid = singer.getPicMid();
        albumPMid = song.getAlbumPMid();
        fileName = song.getFileName();
        filePath = song.getFilePath();
        parentPath = song.getParentPath();
        singerText = singer.getTitle();

        // 2/10: 歌手列表，3/11: 专辑列表
        if (category == 2 || category == 10) {
            // No empty-name fallback here: the pinyin of the singer title is used as is.
            orderSinger = LocalPinYinCache.get(this.singer);
            singerAlpha = Util4Common.getAlpha2(orderSinger);
        } else if (category == 3 || category == 11) {
            if (TextUtils.isEmpty(song.getAlbum())) {
                tempStr = Resource.getString(StringRes.unkown_album);
                // An empty album name uses the localized unknown-album text; getAlpha2 is applied
                // to that raw text here, while fillFromSong applies it to the pinyin.
                orderAlbum = Util4Common.getAlpha2(tempStr) + LocalPinYinCache.get(tempStr);
            } else {
                orderAlbum = song.getOrderAlbumName();
            }
            albumAlpha = Util4Common.getAlpha2(orderAlbum);
        }
    }

    /**
     * Singer data comes from the song itself; unlike fillFromSinger, an empty singer also gets a
     * placeholder sort key, and category 14 is treated as an album list.
     */
    public final void fillFromSong(SongInfo song, int category) {
        String tempStr;
        name = song.getName();
        this.category = category;
        songId = song.getId();
        songType = song.getType();
        singer = song.getSinger();
        album = song.getAlbum();
        singerId = song.getSingerId();
        albumId = song.getAlbumId();
        singerPicMid = song.getSingerPMid();
        albumPMid = song.getAlbumPMid();
        fileName = song.getFileName();
        filePath = song.getFilePath();
        parentPath = song.getParentPath();
        singerText = song.getSinger();

        // 2/10: 歌手列表，3/11/14: 专辑列表
        if (category == 2 || category == 10) {
            if (TextUtils.isEmpty(song.getSinger())) {
                tempStr = Resource.getString(StringRes.unkown_singer);
                // The index letter of the placeholder's pinyin is prefixed to that pinyin, so the
                // unknown entry sorts under the same letter it is indexed by.
                orderSinger = Util4Common.getAlpha2(LocalPinYinCache.get(tempStr)) + LocalPinYinCache.get(tempStr);
            } else {
                orderSinger = song.getOrderSingerName();
            }
            singerAlpha = Util4Common.getAlpha2(orderSinger);
        } else if (category == 3 || category == 11 || category == 14) {
            if (TextUtils.isEmpty(song.getAlbum())) {
                tempStr = Resource.getString(StringRes.unkown_album);
                orderAlbum = Util4Common.getAlpha2(LocalPinYinCache.get(tempStr)) + LocalPinYinCache.get(tempStr);
            } else {
                orderAlbum = song.getOrderAlbumName();
            }
            albumAlpha = Util4Common.getAlpha2(orderAlbum);
        }
    }


    public void setCustomTitle(String customTitle) {
        this.customTitle = customTitle;
    }

    /**
     * Copies every field except customTitle, which keeps the target's own value.
     */
    public void copyFrom(LocalSongInfo localSongInfo) {
        this.name = localSongInfo.getName();
        this.category = localSongInfo.category;
        this.songId = localSongInfo.songId;
        this.songType = localSongInfo.songType;

        this.singer = localSongInfo.getSinger();
        this.album = localSongInfo.getAlbum();
        this.singerId = localSongInfo.getSingerId();
        this.albumId = localSongInfo.getAlbumId();

        this.singerPicMid = localSongInfo.singerPicMid;
        this.albumPMid = localSongInfo.albumPMid;

        this.fileName = localSongInfo.getFileName();
        this.filePath = localSongInfo.getFilePath();
        this.parentPath = localSongInfo.getParentPath();

        this.singerText = localSongInfo.getSingerText();
        this.orderSinger = localSongInfo.getOrderSinger();
        this.orderAlbum = localSongInfo.getOrderAlbum();
        this.singerAlpha = localSongInfo.getSingerAlpha();
        this.albumAlpha = localSongInfo.getAlbumAlpha();
    }

    public String getAlbum() {
        return album;
    }

    public String getAlbumAlpha() {
        return albumAlpha;
    }

    public long getAlbumId() {
        return albumId;
    }

    public String getAlbumPMid() {
        return albumPMid;
    }

    @Override
    public boolean equals(Object obj) {
        // The instanceof test alone already rejects null.
        if (obj == null || !(obj instanceof LocalSongInfo)) {
            return false;
        }
        LocalSongInfo localSongInfo = (LocalSongInfo) obj;
        // Entries of different categories are never equal, even when they describe the same song.
        if (category != localSongInfo.category) {
            return false;
        }
        // Categories other than 7, 2/10 and 3/11/14 fall through to false.
        switch (category) {
            case 7:
                if (parentPath.equals(localSongInfo.getParentPath())) {
                    return true;
                }
                break;
            case 2:
            case 10:
                // Singer entries need both the id and the name to match.
                if (singerId == localSongInfo.singerId && singer.equals(localSongInfo.getSinger())) {
                    return true;
                }
                break;
            case 3:
            case 11:
            // Ids 0 and AlbumUtil.NO_ALBUM_MARK are treated as the same "no id". For example,
            // album "X" with id 0 equals album "X" with id NO_ALBUM_MARK, but the names must still
            // match.
            case 14: {
                // 0 和 NO_ALBUM_MARK 都表示没有专辑ID
                if ((albumId == localSongInfo.albumId
                        || ((albumId == 0 || albumId == AlbumUtil.NO_ALBUM_MARK)
                        && (localSongInfo.albumId == 0 || localSongInfo.albumId == AlbumUtil.NO_ALBUM_MARK)))
                        && album.equals(localSongInfo.getAlbum())) {
                    return true;
                }
                break;
            }
        }
        return false;
    }

    public String getOrderAlbum() {
        return orderAlbum;
    }

    @Override
    public int hashCode() {
        // Hashes use the same fields as equals per category, so equal entries land in the same
        // hash bucket.
        switch (category) {
            case 7:
                return 97 * 5 + parentPath.hashCode();
            case 2:
            case 10:
                // The cast keeps only the low 32 bits of singerId; ids that differ only in the
                // high bits just share a hash.
                return (97 * 3 + (int) singerId) * 97 + singer.hashCode();
            case 3:
            case 11:
            case 14:
                // Id 0 is mapped to NO_ALBUM_MARK before hashing, so the two forms that equals
                // treats as one also hash alike.
                return (97 * 4 + (int) (albumId == 0 ? AlbumUtil.NO_ALBUM_MARK : albumId)) * 97 + album.hashCode();
            default:
                // Other categories use identity hashing, which fits equals returning false for
                // them.
                return super.hashCode();
        }
    }

    public String getFileName() {
        return fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    /**
     * Only 2, 3 and 7 produce a title; 10, 11, 14 and any other category return "".
     */
    public String getFallbackTitle() {
        if (category == 2) {
            return singer;
        } else if (category == 3) {
            return album;
        } else if (category == 7) {
            // The path is lowercased before it is passed to LocalSongHelper.getDirDisplayName.
            return LocalSongHelper.getDirDisplayName(parentPath.toLowerCase());
        } else {
            return "";
        }
    }

    public String getName() {
        return name;
    }

    public String getParentPath() {
        return parentPath;
    }

    public String getSinger() {
        return singer;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("name ");
        sb.append(name);
        sb.append(" singer ");
        sb.append(singer);
        sb.append(" album ");
        sb.append(album);
        sb.append(" path ");
        sb.append(parentPath);
        return sb.toString();
    }

    public String getSingerAlpha() {
        return singerAlpha;
    }

    public long getSingerId() {
        return singerId;
    }

    public String getSingerPicMid() {
        return singerPicMid;
    }

    public String getOrderSinger() {
        return orderSinger;
    }

    public String getSingerText() {
        return singerText;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Must stay in step with the Parcel constructor: same fields, same order, same types.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeInt(category);
        dest.writeLong(songId);
        dest.writeInt(songType);
        dest.writeString(singer);
        dest.writeString(album);
        dest.writeLong(singerId);
        dest.writeLong(albumId);
        dest.writeString(singerPicMid);
        dest.writeString(albumPMid);
        dest.writeString(fileName);
        dest.writeString(filePath);
        dest.writeString(parentPath);
        dest.writeString(singerText);
        dest.writeString(orderSinger);
        dest.writeString(orderAlbum);
        dest.writeString(singerAlpha);
        dest.writeString(albumAlpha);
    }

    /**
     * Android unparcels through this static field; it delegates to the Parcel constructor.
     */
    public static final Creator<LocalSongInfo> CREATOR = new Creator<LocalSongInfo>() {
        @Override
        public LocalSongInfo createFromParcel(Parcel source) {
            return new LocalSongInfo(source);
        }

        @Override
        public LocalSongInfo[] newArray(int size) {
            return new LocalSongInfo[size];
        }
    };
}
