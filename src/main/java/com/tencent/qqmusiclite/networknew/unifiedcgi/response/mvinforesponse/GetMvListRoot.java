/*
 * Outer wrapper of the MV list reply, holding the ModuleGetMvList under request plus a long ts, on
 * top of the fields of BaseJsonInfo. It copies all of them through a Parcel. writeToParcel and the
 * Parcel constructor must use the same order: parent fields, then request, then ts.
 */
package com.tencent.qqmusiclite.networknew.unifiedcgi.response.mvinforesponse;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusiccommon.network.response.BaseJsonInfo;

/**
 * An implementation of Parcelable which is about the parsed package body of server response.
 */
public class GetMvListRoot extends BaseJsonInfo implements Parcelable {
    private ModuleGetMvList request;
    private long ts;

    public GetMvListRoot() {
        super();
    }

    public ModuleGetMvList getRequest() {
        return request;
    }

    public long getTs() {
        return ts;
    }

    public void setRequest(ModuleGetMvList inRequest) {
        this.request = inRequest;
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
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.request, flags);
        dest.writeLong(this.ts);
    }

    public static final Creator<GetMvListRoot> CREATOR = new Creator<GetMvListRoot>() {
        @Override
        public GetMvListRoot createFromParcel(Parcel source) {
            return new GetMvListRoot(source);
        }

        @Override
        public GetMvListRoot[] newArray(int size) {
            return new GetMvListRoot[size];
        }
    };

    public GetMvListRoot(Parcel in) {
        super(in);
        // The class loader lets Parcel find the CREATOR of ModuleGetMvList, and a request written
        // as null reads back as null.
        this.request = in.readParcelable(ModuleGetMvList.class.getClassLoader());
        this.ts = in.readLong();
    }
}
