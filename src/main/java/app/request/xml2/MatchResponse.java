/*
 * Holds the parsed match response and turns its data items into a map from request key to matched
 * song.
 */
package app.request.xml2;

import com.google.gson.annotations.SerializedName;
import com.tencent.qqmusic.business.song.parser.SongInfoParser;
import com.tencent.qqmusic.core.find.gson.SongInfoGson;
import com.tencent.qqmusic.core.song.SongInfo;
import com.tencent.qqmusic.innovation.common.logging.MLog;

import java.util.HashMap;
import java.util.List;

public class MatchResponse {
    @SerializedName("code")
    public long code;

    @SerializedName("message")
    public String message;

    @SerializedName("data")
    public List<MatchItem> data;

    public static class MatchItem {
        @SerializedName("keyid")
        public long keyId;
        @SerializedName("result")
        public int result;
        @SerializedName("songinfo")
        public SongInfoGson songInfo;
    }

    /**
     * An item with a non-zero result gives null, so only result 0 is parsed into a song.
     */
    public static SongInfo parseSongInfo(MatchItem item) {
        if (item.result != 0) {
            return null;
        }
        return SongInfoParser.parse(item.songInfo);
    }

    /**
     * A null data list gives null, not an empty map. An item is kept only when its key is
     * non-negative and it parses into a song with a positive id. A later item with the same key
     * replaces the earlier one.
     */
    public HashMap<Long, SongInfo> getSongMap() {
        if (data == null) {
            return null;
        }
        HashMap<Long, SongInfo> map = new HashMap<>();
        for (MatchItem item : data) {
            final long key = item.keyId;
            final SongInfo info = parseSongInfo(item);
            if (key >= 0 && info != null && info.getId() > 0) {
                map.put(key, info);
                if (item.result != 0) {
                    MLog.d("MatchManager.MatchGson", "match fail: [getSongMap] key=" + key + ", song=" + info);
                }
            }
        }
        return map;
    }
}
