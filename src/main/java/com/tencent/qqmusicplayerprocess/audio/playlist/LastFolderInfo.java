/*
 * Parcelable record of three values, a time, an index and a mode, that is written to and read from
 * a Parcel in that order.
 */
package com.tencent.qqmusicplayerprocess.audio.playlist;

import android.os.Parcel;
import android.os.Parcelable;

public class LastFolderInfo implements Parcelable {
    public long lastTime = 0L;
    public int lastIndex = 0;
    public int lastMode = 0;

    public LastFolderInfo(Parcel in) {
        super();
        readFromParcel(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The read order (long, int, int) must match writeToParcel, or the fields are read from the
     * wrong offsets.
     */
    public void readFromParcel(Parcel in) {
        lastTime = in.readLong();
        lastIndex = in.readInt();
        lastMode = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(lastTime);
        dest.writeInt(lastIndex);
        dest.writeInt(lastMode);
    }

    /**
     * Standard Parcelable factory; createFromParcel fills the object through the Parcel
     * constructor.
     */
    public static final Creator<LastFolderInfo> CREATOR = new Creator<LastFolderInfo>() {
        @Override
        public LastFolderInfo createFromParcel(Parcel in) {
            return new LastFolderInfo(in);
        }

        @Override
        public LastFolderInfo[] newArray(int size) {
            return new LastFolderInfo[size];
        }
    };

}
