/*
 * Parcelable holder for one local MV folder, with its name and path. The CREATOR calls the Parcel
 * constructor, which calls readFromParcel, so readFromParcel must read the same two strings in the
 * order writeToParcel writes them.
 */
package com.tencent.qqmusiclite.business.mvinfo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 描述：本地mv文件夹列表对象
 */

public class MvFolderInfo implements Parcelable {

    public String folderName;
    public String folderPath;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(folderName);
        dest.writeString(folderPath);
    }

    public static final Creator<MvFolderInfo> CREATOR = new Creator<MvFolderInfo>() {
        @Override
        public MvFolderInfo createFromParcel(Parcel source) {
            return new MvFolderInfo(source);
        }

        @Override
        public MvFolderInfo[] newArray(int size) {
            return new MvFolderInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Declared final because the constructor calls it, so a subclass cannot change how
     * construction reads the parcel.
     */
    public final void readFromParcel(Parcel in) {
        folderName = in.readString();
        folderPath = in.readString();
    }

    public MvFolderInfo(Parcel in) {
        readFromParcel(in);
    }
}
