/*
 * Middle layer of the vkey reply, pairing a VKeyData payload with an int code and moving both
 * through a Parcel, data first and code second.
 */
package com.tencent.qqmusiclite.networknew.unifiedcgi.response.vkeyresponse;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An implementation of Parcelable which is consist of the parsed data after the outmost object of server response.
 */

public class Modulevkey implements Parcelable {
    private VKeyData data;
    private int code;

    public Modulevkey() {
    }

    public int getCode() {
        return code;
    }

    public VKeyData getData() {
        return data;
    }

    public void setCode(int inCode) {
        this.code = inCode;
    }

    public void setData(VKeyData inData) {
        this.data = inData;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written with its class name, so the reader rebuilds a VKeyData, or gets null when data
        // was never set.
        dest.writeParcelable(this.data, flags);
        dest.writeInt(this.code);
    }

    public static final Creator<Modulevkey> CREATOR = new Creator<Modulevkey>() {
        @Override
        public Modulevkey createFromParcel(Parcel source) {
            return new Modulevkey(source);
        }

        @Override
        public Modulevkey[] newArray(int size) {
            return new Modulevkey[size];
        }
    };

    public Modulevkey(Parcel in) {
        // Parcel needs the VKeyData class loader to locate its CREATOR. This read must come before
        // code to match the write order.
        this.data = in.readParcelable(VKeyData.class.getClassLoader());
        this.code = in.readInt();
    }
}
