/*
 * Identifies a song by its numeric id and type, and carries both across a Parcel as a long
 * followed by an int.
 */
package com.tencent.qqmusiclite.business.song;

import android.os.Parcel;
import android.os.Parcelable;

public class SongKey implements Parcelable {
    public long songId;

    public int type;

    public SongKey(long songId, int type) {
        this.songId = songId;

        this.type = type;
    }

    @Override
    public boolean equals(Object obj) {
        // null and objects of any other class are unequal.
        if (!(obj instanceof SongKey)) {
            return false;
        }
        var songKey = (SongKey) obj;
        return songId == songKey.songId && type == songKey.type;
    }

    @Override
    public int hashCode() {
        // Mixes the fields as songId*100 + type, cast to int; id 7 with type 3 gives 703. Equal
        // keys always hash alike, but distinct keys can collide.
        return (int) (songId * 100L + type);
    }

    @Override
    public String toString() {
        return "SongKey{" +
            "id=" + songId +
            ", type=" + type +
            '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(android.os.Parcel dest, int s) {
        dest.writeLong(songId);
        dest.writeInt(type);
    }

    public static final Creator<SongKey> CREATOR = new Creator<>() {
        @Override
        public SongKey createFromParcel(android.os.Parcel in) {
            return new SongKey(in);
        }

        @Override
        public SongKey[] newArray(int size) {
            return new SongKey[size];
        }
    };

    /**
     * Reads in the order writeToParcel writes: the long id first, then the int type.
     */
    public SongKey(android.os.Parcel in) {
        songId = in.readLong();
        type = in.readInt();
    }
}
