/*
 * Describes one song, with its identity, local file, remote links and metadata, and passes it
 * between processes as a Parcelable. Identity has two modes, chosen by the sign of this object's
 * id. A nonnegative id compares by id and addTime, and a negative id compares by file path, or
 * else file name, together with updateTime; equals, hashCode and isSameSong all branch this way.
 * writeToParcel, the Parcel constructor and copyFrom all cover the same twenty fields. available,
 * favorite, local and the four player fields are never sent or copied, so a received object has
 * their initial values.
 */
package com.tencent.qqmusicsdk.protocol;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.tencent.qqmusiccommon.storage.Util4File;

public class SongInfomation implements Parcelable {
    public long id = 0;

    public boolean available = true;

    public boolean favorite = false;
    public int type = 0;

    public long updateTime = 0;

    public String filePath;
    public long fileSize;

    public String fileName;
    public String mid;

    public boolean local = false;

    public long addTime = 0;
    /**
     * -1 marks an unset expiry; the -1 status means a new object is not normal until setStatus(0)
     * is called.
     */
    public long expireTime = -1;
    public int status = -1; //状态，0正常

    public String albumName;
    public String playUrl;
    public String coverUrl;
    public String lyricUrl;
    public long bitrate;
    public long duration;
    public String artistName;
    public String albumPic;
    public int quality = 0;
    public int fileType = 0;
    // Player-process flags, not sent across processes: the song was queued to play next, and its
    // file needs decrypting.
    public boolean insertedNext = false;
    public boolean needEncrypt = false;
    // For the play statistic, not sent across processes: where the play came from and extra report
    // text, when known.
    public String songSource;
    public String extraInfo;

    /**
     * Sets only the id. mid stays null until setMid is called, so getKey needs setMid first.
     */
    public SongInfomation(long id) {
        this.id = id;
    }

    public String getFilePath() {
        return this.filePath;
    }

    public int getFileType() {
        return fileType;
    }

    public int getQuality() {
        return quality;
    }

    public long getId() {
        return this.id;
    }

    public int getStatus() {
        return this.status;
    }

    public long getFileSize() {
        return this.fileSize;
    }

    public String getFileName() {
        return fileName;
    }

    public boolean isFileAvailable() {
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }
        if (this.filePath.startsWith("content://")){
            return true;
        }
        return Util4File.isExists(filePath);
    }

    public boolean isNormal() {
        return status == 0;
    }

    public int getType() {
        return type;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public boolean isLocal() {
        return local;
    }

    public String getMid() {
        return this.mid;
    }

    public long getExpireTime() {
        return this.expireTime;
    }

    public String getPlayUrl() {
        return this.playUrl;
    }

    public String getCoverUrl() {
        return this.coverUrl;
    }

    public String getAlbumName() {
        return this.albumName;
    }

    public long getAddTime() {
        return this.addTime;
    }


    public String getLyricUrl() {
        return this.lyricUrl;
    }

    public String getAlbumPic() {
        return this.albumPic;
    }

    public String getArtistName() {
        return this.artistName;

    }

    /**
     * Adds the hash of the id followed by "_" to the hash of mid. The int sum may overflow and
     * wrap around. A negative sum is written as "0" followed by its magnitude, so the key carries
     * no minus sign: a sum of -42 gives "042", and a sum of 42 gives "42". mid must be non-null
     * here.
     */
    public String getKey() {
        int hashLocalId = (id + "_").hashCode();
        int hashmid = mid.hashCode();
        int hashkey = hashLocalId + hashmid;
        if (hashkey < 0) {
            return "0" + (hashkey * -1);
        }

        return "" + hashkey;
    }

    public boolean isAvailable() {
        return available;
    }

    /**
     * True when playback can start at once: the file is on disk or the play URL is known.
     */
    public boolean isReadyToPlay() {
        return isFileAvailable() || !TextUtils.isEmpty(playUrl);
    }

    public String getSongSource() {
        return songSource;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public boolean isInsertedNext() {
        return insertedNext;
    }

    public void setInsertedNext(boolean insertedNext) {
        this.insertedNext = insertedNext;
    }

    public boolean isNeedEncrypt() {
        return needEncrypt;
    }

    public void setNeedEncrypt(boolean needEncrypt) {
        this.needEncrypt = needEncrypt;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }
    public void setType(int type){
        this.type = type;
    }

    public void setFileSize(long fileSize){
        this.fileSize = fileSize;
    }

    public void setFilePath(String filePath){
        this.filePath = filePath;
    }

    public void setExpireTime(long expireTime){
        this.expireTime = expireTime;
    }

    public void setMid(String mid){
        this.mid = mid;
    }

    public void setFavorite(boolean favorite){
        this.favorite = favorite;
    }

    public void setLocal(boolean local){
        this.local = local;
    }

    public void setCoverUrl(String coverUrl){
        this.coverUrl = coverUrl;
    }

    public void setAlbumName(String albumName){
        this.albumName = albumName;
    }

    public void setAddTime(long addTime){
        this.addTime = addTime;
    }

    public void setLyricUrl(String lyricUrl){
        this.lyricUrl = lyricUrl;
    }

    public void setUpdateTime(long updateTime){
        this.updateTime = updateTime;
    }

    public void setAlbumPic(String albumPic){
        this.albumPic = albumPic;
    }

    public void setArtistName(String artistName){
        this.artistName = artistName;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }


    public void setStatus(int status){
        this.status = status;
    }

    /**
     * Returns false and changes nothing when the argument is null. Otherwise it copies the same
     * twenty fields that cross the Parcel and returns true. available, favorite, local,
     * insertedNext, needEncrypt, songSource and extraInfo keep this object's own values.
     */
    public boolean copyFrom(SongInfomation songInfomation){
        if(songInfomation != null){
            mid = songInfomation.mid;
            id = songInfomation.id;
            filePath = songInfomation.filePath;
            fileSize = songInfomation.fileSize;
            fileName = songInfomation.fileName;
            type = songInfomation.type;
            updateTime = songInfomation.updateTime;
            addTime = songInfomation.addTime;
            expireTime = songInfomation.expireTime;
            status = songInfomation.status;
            albumName = songInfomation.albumName;
            playUrl = songInfomation.playUrl;
            coverUrl = songInfomation.coverUrl;
            lyricUrl = songInfomation.lyricUrl;
            bitrate = songInfomation.bitrate;
            duration = songInfomation.duration;
            artistName = songInfomation.artistName;
            albumPic = songInfomation.albumPic;
            quality = songInfomation.quality;
            fileType = songInfomation.fileType;
            return true;
        }
        return false;
    }



    public void setFileName(String filename){
        this.fileName = filename;
    }


    /**
     * Stricter than equals when id is nonnegative, because the file state must match as well: both
     * paths empty, or the same non-empty path with the same updateTime. Example: two songs with id
     * 5 and addTime 100, one with path "/a" and one with no path, are equal but not the same song.
     * With a negative id the test is the same as in equals.
     */
    public boolean isSameSong(Object check) {
        boolean equal = false;
        if (check != null && check instanceof SongInfomation) {
            SongInfomation comparedSong = (SongInfomation) check;
            // Only this object's id picks the branch; the id of the compared song is not checked
            // for sign.
            if (this.id >= 0) {
                boolean equalId = this.id == comparedSong.id && this.addTime == comparedSong.addTime;
                boolean equalFilePath =
                        (TextUtils.isEmpty(this.filePath) && TextUtils.isEmpty(comparedSong.filePath))
                                || (!TextUtils.isEmpty(this.filePath)
                                && this.filePath.equals(comparedSong.filePath)
                                && this.updateTime == comparedSong.updateTime);
                equal = equalId && equalFilePath;
            } else {
                // When both filePath and fileName are empty, the result stays false, even when a
                // song is compared with itself.
                if (!TextUtils.isEmpty(this.filePath)) {
                    equal = this.filePath.equals(comparedSong.filePath) && this.updateTime == comparedSong.updateTime;
                } else if (!TextUtils.isEmpty(this.fileName)) {
                    equal = this.fileName.equals(comparedSong.fileName) && this.updateTime == comparedSong.updateTime;
                }
            }
        }
        return equal;
    }

    /**
     * A nonnegative id compares only id and addTime, so two copies whose file path or updateTime
     * differ still count as equal. A negative id falls back to the path, or else the name,
     * together with updateTime.
     */
    @Override
    public boolean equals(Object check) {
        boolean equal = false;
        if (check != null && check instanceof SongInfomation) {
            SongInfomation comparedSong = (SongInfomation) check;
            if (this.id >= 0) {
                equal = this.id == comparedSong.id && this.addTime == comparedSong.addTime;
            } else {
                if (!TextUtils.isEmpty(this.filePath)) {
                    equal = this.filePath.equals(comparedSong.filePath) && this.updateTime == comparedSong.updateTime;
                } else if (!TextUtils.isEmpty(this.fileName)) {
                    equal = this.fileName.equals(comparedSong.fileName) && this.updateTime == comparedSong.updateTime;
                }
            }
        }
        return equal;
    }

    @Override
    public int hashCode() {
        if (this.id >= 0) {
            return 31 * (int) (id ^ (id >>> 32)) + (int) (addTime ^ (addTime >>> 32));
        }
        return (int) (updateTime ^ (updateTime >>> 32));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the wire format and must match the reads in the Parcel constructor one for
        // one. Fields not listed here are not sent.
        dest.writeString(this.mid);
        dest.writeLong(this.id);

        dest.writeString(this.filePath);
        dest.writeLong(this.fileSize);
        dest.writeString(this.fileName);
        dest.writeInt(this.type);

        dest.writeLong(this.updateTime);
        dest.writeLong(this.addTime);
        dest.writeLong(this.expireTime);
        dest.writeInt(this.status);

        dest.writeString(this.albumName);
        dest.writeString(this.playUrl);
        dest.writeString(this.coverUrl);
        dest.writeString(this.lyricUrl);
        dest.writeLong(this.bitrate);
        dest.writeLong(this.duration);
        dest.writeString(this.artistName);
        dest.writeString(this.albumPic);
        dest.writeInt(this.quality);
        dest.writeInt(this.fileType);
    }

    /**
     * Field initializers run before these reads, so fields that are not sent get their defaults:
     * available becomes true, and favorite, local, insertedNext and needEncrypt become false.
     */
    public SongInfomation(Parcel in) {
        this.mid = in.readString();
        this.id = in.readLong();

        this.filePath = in.readString();
        this.fileSize = in.readLong();
        this.fileName = in.readString();
        this.type = in.readInt();

        this.updateTime = in.readLong();
        this.addTime = in.readLong();
        this.expireTime = in.readLong();
        this.status = in.readInt();

        this.albumName = in.readString();
        this.playUrl = in.readString();
        this.coverUrl = in.readString();
        this.lyricUrl = in.readString();
        this.bitrate = in.readLong();
        this.duration = in.readLong();
        this.artistName = in.readString();
        this.albumPic = in.readString();
        this.quality = in.readInt();
        this.fileType = in.readInt();
    }

    /**
     * Android needs this static CREATOR to rebuild songs from a Parcel. newArray lets the Parcel
     * fill typed SongInfomation arrays.
     */
    public static final Creator<SongInfomation> CREATOR = new Creator<SongInfomation>() {
        @Override
        public SongInfomation createFromParcel(Parcel source) {
            return new SongInfomation(source);
        }

        @Override
        public SongInfomation[] newArray(int size) {
            return new SongInfomation[size];
        }
    };
}
