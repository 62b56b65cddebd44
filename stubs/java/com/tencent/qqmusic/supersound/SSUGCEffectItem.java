// Stand-in for the vendor sound-effect engine's user-made effect (com.tencent.qqmusic.supersound), not the real SDK: only the fields the app reads.
package com.tencent.qqmusic.supersound;

import android.os.Parcel;
import android.os.Parcelable;

public class SSUGCEffectItem implements Parcelable {
    public int id;
    public String name;
    public String detailDesc;
    public String[] tags;
    public String listIcon;
    public String detailIcon;
    public String detailBackImage;
    public String shareImage;
    public int isNew;
    public String putooTopicMid;
    public String putooTopicName;
    public String authorUin;
    public int isRecommend;
    public int isDJEffect;
    public String publishTime;
    public String downloadLink;
    public String effectPackageMd5;
    public int effectPackageSize;

    public SSUGCEffectItem() {
    }

    protected SSUGCEffectItem(Parcel in) {
        id = in.readInt();
        name = in.readString();
        detailDesc = in.readString();
        tags = in.createStringArray();
        listIcon = in.readString();
        detailIcon = in.readString();
        detailBackImage = in.readString();
        shareImage = in.readString();
        isNew = in.readInt();
        putooTopicMid = in.readString();
        putooTopicName = in.readString();
        authorUin = in.readString();
        isRecommend = in.readInt();
        isDJEffect = in.readInt();
        publishTime = in.readString();
        downloadLink = in.readString();
        effectPackageMd5 = in.readString();
        effectPackageSize = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(detailDesc);
        dest.writeStringArray(tags);
        dest.writeString(listIcon);
        dest.writeString(detailIcon);
        dest.writeString(detailBackImage);
        dest.writeString(shareImage);
        dest.writeInt(isNew);
        dest.writeString(putooTopicMid);
        dest.writeString(putooTopicName);
        dest.writeString(authorUin);
        dest.writeInt(isRecommend);
        dest.writeInt(isDJEffect);
        dest.writeString(publishTime);
        dest.writeString(downloadLink);
        dest.writeString(effectPackageMd5);
        dest.writeInt(effectPackageSize);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SSUGCEffectItem> CREATOR = new Creator<SSUGCEffectItem>() {
        @Override
        public SSUGCEffectItem createFromParcel(Parcel in) {
            return new SSUGCEffectItem(in);
        }

        @Override
        public SSUGCEffectItem[] newArray(int size) {
            return new SSUGCEffectItem[size];
        }
    };
}
