// Stand-in for the vendor sound-effect engine's effect category (com.tencent.qqmusic.supersound), not the real SDK: only the fields the app reads.
package com.tencent.qqmusic.supersound;

import android.os.Parcel;
import android.os.Parcelable;

public class SSRecommendTagItem implements Parcelable {
    public int id;
    public String name;

    public SSRecommendTagItem(int id, String name) {
        this.id = id;
        this.name = name;
    }

    protected SSRecommendTagItem(Parcel in) {
        id = in.readInt();
        name = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SSRecommendTagItem> CREATOR = new Creator<SSRecommendTagItem>() {
        @Override
        public SSRecommendTagItem createFromParcel(Parcel in) {
            return new SSRecommendTagItem(in);
        }

        @Override
        public SSRecommendTagItem[] newArray(int size) {
            return new SSRecommendTagItem[size];
        }
    };
}
