/*
 * Outer wrapper of the vkey reply, holding a Modulevkey and a long ts and copying both through a
 * Parcel, the module first and ts second.
 */
package com.tencent.qqmusiclite.networknew.unifiedcgi.response.vkeyresponse;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusiccommon.util.parser.JsonResponse;

/**
 * An implementation of Parcelable which is about the parsed package body of server response.
 */
public class VKeyRoot extends JsonResponse implements Parcelable {
    private Modulevkey modulevkey;
    private long ts;

    public VKeyRoot() {
    }

    public Modulevkey getModulevkey() {
        return modulevkey;
    }

    public long getTs() {
        return ts;
    }

    public void setModulevkey(Modulevkey inModulevkey) {
        this.modulevkey = inModulevkey;
    }

    public void setTs(long inTs) {
        this.ts = inTs;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written with its class name, so the constructor can rebuild the exact Parcelable.
        dest.writeParcelable(this.modulevkey, flags);
        dest.writeLong(this.ts);
    }

    public static final Creator<VKeyRoot> CREATOR = new Creator<VKeyRoot>() {
        @Override
        public VKeyRoot createFromParcel(Parcel source) {
            return new VKeyRoot(source);
        }

        @Override
        public VKeyRoot[] newArray(int size) {
            return new VKeyRoot[size];
        }
    };

    public VKeyRoot(Parcel in) {
        // The Modulevkey class loader lets Parcel find its CREATOR. A module written as null reads
        // back as null, and this read must come before ts.
        this.modulevkey = in.readParcelable(Modulevkey.class.getClassLoader());
        this.ts = in.readLong();
    }
}
