/*
 * Middle layer of the MV list reply, pairing the GetMvInfoListData payload with an int code and
 * passing both through a Parcel. Data goes first and code second, in both writeToParcel and the
 * Parcel constructor.
 */
package com.tencent.qqmusiclite.networknew.unifiedcgi.response.mvinforesponse;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An implementation of Parcelable which is consist of the parsed data after the outmost object of server response.
 */
public class ModuleGetMvList implements Parcelable {
    private GetMvInfoListData data;
    private int code;

    public ModuleGetMvList() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getCode() {
        return code;
    }

    public GetMvInfoListData getData() {
        return data;
    }

    public void setCode(int inCode) {
        this.code = inCode;
    }

    public void setData(GetMvInfoListData inData) {
        this.data = inData;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable records the class name as well, so the reader can rebuild a
        // GetMvInfoListData, or get null back when data is unset.
        dest.writeParcelable(this.data, flags);
        dest.writeInt(this.code);
    }

    public static final Creator<ModuleGetMvList> CREATOR = new Creator<ModuleGetMvList>() {
        @Override
        public ModuleGetMvList createFromParcel(Parcel source) {
            return new ModuleGetMvList(source);
        }

        @Override
        public ModuleGetMvList[] newArray(int size) {
            return new ModuleGetMvList[size];
        }
    };

    public ModuleGetMvList(Parcel in) {
        // Reads must mirror the write order above, or code would be taken from the wrong bytes.
        this.data = in.readParcelable(GetMvInfoListData.class.getClassLoader());
        this.code = in.readInt();
    }
}
