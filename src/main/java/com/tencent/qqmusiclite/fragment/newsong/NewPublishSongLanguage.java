/*
 * Describes one language option for newly published songs. Gson fills it from JSON through the
 * annotated names, and the Parcelable methods copy all four fields, so it can travel inside a
 * Bundle or Intent.
 */
package com.tencent.qqmusiclite.fragment.newsong;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class NewPublishSongLanguage implements Parcelable {
    @SerializedName("lan")
    public String language;

    @SerializedName("name")
    public String name;

    @SerializedName("type")
    public int type;

    @SerializedName("tjreport")
    public String tjReport;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(language);
        dest.writeString(name);
        dest.writeInt(type);
        dest.writeString(tjReport);
    }

    /**
     * Fields are read in exactly the order writeToParcel writes them. Changing the order on one
     * side only would shift values into the wrong fields.
     */
    public NewPublishSongLanguage(Parcel in) {
        language = in.readString();
        name = in.readString();
        type = in.readInt();
        tjReport = in.readString();
    }

    public static final Creator<NewPublishSongLanguage> CREATOR = new Creator<NewPublishSongLanguage>() {
        @Override
        public NewPublishSongLanguage createFromParcel(Parcel source) {
            return new NewPublishSongLanguage(source);
        }

        @Override
        public NewPublishSongLanguage[] newArray(int size) {
            return new NewPublishSongLanguage[size];
        }
    };
}
