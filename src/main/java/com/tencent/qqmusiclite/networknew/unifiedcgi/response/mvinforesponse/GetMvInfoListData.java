/*
 * Holds the MV entries from a server reply, mapped from JSON by Gson through the SerializedName
 * keys, and carries them across a Parcel. The parent's fields go into the Parcel first, and the
 * list follows as a single JSON string, so the Parcel constructor must read in that same order.
 * MvInfoGson describes one MV, with its singers in SingerGson and its per-format sizes in
 * FileSize. These nested classes are not Parcelable, which is why the list travels as JSON text.
 */
package com.tencent.qqmusiclite.networknew.unifiedcgi.response.mvinforesponse;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.tencent.qqmusiccommon.network.response.BaseJsonInfo;

import java.util.List;

/**
 * An implementation of Parcelable which holds the list of MV info returned by the server.
 */
public class GetMvInfoListData extends BaseJsonInfo implements Parcelable {

    /**
     * Filled from the JSON key mvlist, and stays null when the reply has no such key.
     */
    @SerializedName(value = "mvlist")
    public List<MvInfoGson> mvInfoGsonList;

    public GetMvInfoListData(Parcel in) {
        super(in);
        // The TypeToken keeps the generic element type, so Gson rebuilds MvInfoGson objects rather
        // than plain maps. A list written as null is serialized as the JSON text null and reads
        // back as null.
        mvInfoGsonList = new Gson().fromJson(in.readString(), new TypeToken<List<MvInfoGson>>() {}.getType());
    }

    public static final Creator<GetMvInfoListData> CREATOR = new Creator<GetMvInfoListData>() {
        @Override
        public GetMvInfoListData createFromParcel(Parcel in) {
            return new GetMvInfoListData(in);
        }

        @Override
        public GetMvInfoListData[] newArray(int size) {
            return new GetMvInfoListData[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Must stay after the parent's fields to match the read order in the Parcel constructor.
        dest.writeString(new Gson().toJson(mvInfoGsonList));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static class MvInfoGson {
        @SerializedName(value = "pubdate")
        public String publishDate;
        @SerializedName(value = "vid")
        public String vid;
        @SerializedName(value = "singers")
        public List<SingerGson> singerList;
        @SerializedName(value = "msg")
        public String playBlockMsg;
        @SerializedName(value = "filesize")
        public FileSize fileSize;
        @SerializedName(value = "duration")
        public long duration;
        @SerializedName(value = "playcnt")
        public long listenNum;
        /**
         * Gson keeps this -1 when mv_switch is missing, since it builds the object through the
         * implicit no-arg constructor and only overwrites keys present in the JSON.
         */
        @SerializedName(value = "mv_switch")
        public int mvSwitch = -1;
        @SerializedName(value = "name")
        public String name;
        @SerializedName(value = "mv_cp")
        public int mv_cp;
        @SerializedName(value = "mvid")
        public long mvId;
        @SerializedName(value = "fileid")
        public String fileId;
    }

    public static class SingerGson {
        @SerializedName(value = "id")
        public long id;
        @SerializedName(value = "mid")
        public String mid;
        @SerializedName(value = "name")
        public String name;
        @SerializedName(value = "picurl")
        public String pic;
    }

    public static class FileSize {
        @SerializedName(value = "hls")
        public List<Long> hlsSizeList;
        @SerializedName(value = "mp4")
        public List<Long> mp4SizeList;
    }
}
