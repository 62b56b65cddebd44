/*
 * Pairs a SongInfo with an int type as one alternative version of a song. The nested
 * OtherVersionResponse is the Gson shape of the server data, whose versionList holds SongInfoGson
 * items, a different type from the song field here.
 */
package player.recommend2;

import com.google.gson.annotations.SerializedName;
import com.tencent.qqmusic.core.find.gson.SongInfoGson;
import com.tencent.qqmusic.core.song.SongInfo;

import java.util.List;

/**
 * 推荐 - 不同版本
 */
public class PlayerRecommendOtherVersion {

    public SongInfo song;
    public int type;

    @Override
    public String toString() {
        return "PlayerRecommendOtherVersion{" +
                "song=" + song +
                ", type=" + type +
                '}';
    }

    /**
     * The JSON id is read into itemId, and extras is untyped.
     */
    public static final class OtherVersionResponse {
        @SerializedName("id")
        public int itemId;
        @SerializedName("perpage_count")
        public int perPageCount;
        @SerializedName("versionList")
        public List<SongInfoGson> versionList;
        @SerializedName("extras")
        public List<?> extras;
    }
}
