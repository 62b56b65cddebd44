// Stand-in for the vendor sound-effect engine's recommended effect (com.tencent.qqmusic.supersound), not the real SDK: only the fields the app reads.
package com.tencent.qqmusic.supersound;

import android.os.Parcel;
import android.os.Parcelable;

public class SSRecommendItem implements Parcelable {
    public int id;
    public int type;
    public String name;
    public String description;
    public String[] tags;
    public String[] flags;
    public String listIconLink;
    public String detailIconLink;
    public String backImageLink;
    public String shareImageLink;
    public String shareDesc;
    public String customJson;
    public String listNamingIconLink;
    public String showIcon;
    public int vipType;
    public String payAid;
    public int payAlertid;
    public boolean timeFree;
    public String putooTopicMid;
    public String putooTopicName;

    public SSRecommendItem() {
    }

    protected SSRecommendItem(Parcel in) {
        id = in.readInt();
        type = in.readInt();
        name = in.readString();
        description = in.readString();
        tags = in.createStringArray();
        flags = in.createStringArray();
        listIconLink = in.readString();
        detailIconLink = in.readString();
        backImageLink = in.readString();
        shareImageLink = in.readString();
        shareDesc = in.readString();
        customJson = in.readString();
        listNamingIconLink = in.readString();
        showIcon = in.readString();
        vipType = in.readInt();
        payAid = in.readString();
        payAlertid = in.readInt();
        timeFree = in.readInt() != 0;
        putooTopicMid = in.readString();
        putooTopicName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(type);
        dest.writeString(name);
        dest.writeString(description);
        dest.writeStringArray(tags);
        dest.writeStringArray(this.flags);
        dest.writeString(listIconLink);
        dest.writeString(detailIconLink);
        dest.writeString(backImageLink);
        dest.writeString(shareImageLink);
        dest.writeString(shareDesc);
        dest.writeString(customJson);
        dest.writeString(listNamingIconLink);
        dest.writeString(showIcon);
        dest.writeInt(vipType);
        dest.writeString(payAid);
        dest.writeInt(payAlertid);
        dest.writeInt(timeFree ? 1 : 0);
        dest.writeString(putooTopicMid);
        dest.writeString(putooTopicName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SSRecommendItem> CREATOR = new Creator<SSRecommendItem>() {
        @Override
        public SSRecommendItem createFromParcel(Parcel in) {
            return new SSRecommendItem(in);
        }

        @Override
        public SSRecommendItem[] newArray(int size) {
            return new SSRecommendItem[size];
        }
    };
}
