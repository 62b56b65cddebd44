/*
 * Holds the parsed response for a page of newly published songs: status code, language tabs, the
 * current language and type, paging bounds and the raw song list. Gson fills the annotated fields,
 * and convertSongList then maps the raw DTOs into SongInfo objects. Only the converted
 * songInfoList is parceled. subCode, message and the raw songList are never written, so a copy
 * rebuilt from a Parcel has them unset.
 */
package com.tencent.qqmusiclite.fragment.newsong;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusic.core.song.SongInfo;
import com.tencent.qqmusiclite.data.dto.songinfo.SongInfoDTO;
import com.tencent.qqmusiclite.data.mapper.SongInfoMapper;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * 新歌首发 - 返回的JSON数据
 */
public class NewPublishSongListRespGson implements Parcelable {
    @SerializedName("code")
    public int code = -1;

    @SerializedName("subcode")
    public int subCode;

    @SerializedName("msg")
    public String message;

    @SerializedName("lanlist")
    public List<NewPublishSongLanguage> languageList;

    @SerializedName("lan")
    public String language;

    @SerializedName("type")
    public int type;

    @SerializedName("sum")
    public int total;

    @SerializedName("sin")
    public int startIndex;

    @SerializedName("ein")
    public int endIndex;

    @SerializedName("songlist")
    public List<SongInfoDTO> songList;

    /**
     * Not read from JSON. It stays null until convertSongList runs.
     */
    public List<SongInfo> songInfoList;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Maps each DTO in order into a list presized to songList.size(). When songList is null
     * nothing is assigned, so songInfoList keeps its previous value. Call this before parceling,
     * since writeToParcel writes only songInfoList.
     */
    public void convertSongList() {
        if (songList != null) {
            songInfoList = new ArrayList<>(songList.size());
            for (SongInfoDTO songInfoDTO : songList) {
                SongInfo songInfo = SongInfoMapper.INSTANCE.toSongInfo(songInfoDTO);
                songInfoList.add(songInfo);
            }
        }
    }

    public NewPublishSongListRespGson(Parcel in) {
        code = in.readInt();
        // The lists are still null here, so they are created while reading
        languageList = in.readArrayList(NewPublishSongLanguage.class.getClassLoader());
        language = in.readString();
        type = in.readInt();
        total = in.readInt();
        startIndex = in.readInt();
        endIndex = in.readInt();
        songInfoList = in.readArrayList(SongInfo.class.getClassLoader());
    }

    /**
     * The write order must match the Parcel constructor exactly: code, languageList, language,
     * type, total, startIndex, endIndex, songInfoList.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(code);
        dest.writeList(languageList);
        dest.writeString(language);
        dest.writeInt(type);
        dest.writeInt(total);
        dest.writeInt(startIndex);
        dest.writeInt(endIndex);
        dest.writeList(songInfoList);
    }

    public static final Creator<NewPublishSongListRespGson> CREATOR
            = new Creator<NewPublishSongListRespGson>() {
        @Override
        public NewPublishSongListRespGson createFromParcel(Parcel source) {
            return new NewPublishSongListRespGson(source);
        }

        @Override
        public NewPublishSongListRespGson[] newArray(int size) {
            return new NewPublishSongListRespGson[size];
        }
    };
}
