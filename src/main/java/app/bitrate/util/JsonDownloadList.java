package app.bitrate.util;

import com.tencent.qqmusic.core.song.SongInfo;
import com.tencent.qqmusic.innovation.common.logging.MLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import app.res.InstanceManager;

/**
 * A download list sent to the account from elsewhere: the answer's code (0 is success) and its
 * songs, each given by id and type under "songlist".
 */
public class JsonDownloadList {
    private int code = -1;
    private final ArrayList<SongInfo> songs = new ArrayList<>();

    public JsonDownloadList(String json) {
        try {
            JSONObject root = new JSONObject(json);
            code = root.optInt("code", -1);
            JSONArray list = root.optJSONArray("songlist");
            for (int i = 0; list != null && i < list.length(); i++) {
                JSONObject item = list.getJSONObject(i);
                songs.add(new SongInfo(item.optLong("songid"), item.optInt("songtype")));
            }
        } catch (JSONException e) {
            MLog.e("JsonDownloadList", e);
        }
    }

    public boolean isSuccess() {
        return code == 0;
    }

    public int getCode() {
        return code;
    }

    /**
     * Queues the songs in standard quality and returns how many are not downloaded yet. They are
     * queued on any network; when the network does not allow downloading, the caller asks the user.
     */
    public int addSongs(boolean netWorkOk) {
        if (songs.isEmpty()) {
            return 0;
        }
        MLog.d("JsonDownloadList", "addSongs " + songs.size() + " netWorkOk:" + netWorkOk);
        return ((DownloadManager) InstanceManager.getInstance(15)).addSongsToDownloadList(songs, 4).addedCount;
    }
}
