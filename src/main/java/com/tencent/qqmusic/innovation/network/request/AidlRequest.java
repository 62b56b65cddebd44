/*
 * Wraps one CommonRequest so that it can be written to and read back from a Parcel.
 */
package com.tencent.qqmusic.innovation.network.request;

import android.os.Parcel;
import android.os.Parcelable;

public class AidlRequest implements Parcelable  {


    private CommonRequest mData;

    public CommonRequest getData() {
        return mData;
    }

    public void setData(CommonRequest data) {
        this.mData = data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // writeParcelable records the concrete class, so a subclass such as BaseCgiRequest is
        // rebuilt by its own CREATOR. A null request round-trips as null.
        out.writeParcelable(mData, flags);
    }

    public static Creator<AidlRequest> CREATOR = new Creator<AidlRequest>() {

        @Override
        public AidlRequest createFromParcel(Parcel in) {
            final AidlRequest request = new AidlRequest();
            request.setData(in.readParcelable(CommonRequest.class.getClassLoader()));
            return request;
        }

        @Override
        public AidlRequest[] newArray(int size) {
            return new AidlRequest[size];
        }
    };

}
