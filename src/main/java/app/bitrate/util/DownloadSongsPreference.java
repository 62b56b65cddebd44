package app.bitrate.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.qqmusic.module.common.Global;

import app.res.InstanceManager;

/**
 * Download counters kept across runs (instance type 16): the number of songs added to the download
 * list since the download page was last opened, and the count of the download tips bubble.
 */
public class DownloadSongsPreference extends InstanceManager {

    private static final String KEY_NEW_SONG_COUNT = "newSongCount";
    private static final String KEY_DOWNLOAD_TIPS_COUNT = "downloadTipsCount";

    public static DownloadSongsPreference instance;

    private final SharedPreferences prefs;

    private DownloadSongsPreference() {
        prefs = Global.getContext().getSharedPreferences("downloadsongspre", Context.MODE_PRIVATE);
    }

    public static synchronized void getInstance() {
        if (instance == null) {
            instance = new DownloadSongsPreference();
        }
        setInstance(instance, 16);
    }

    public int getNewSongCount() {
        return prefs.getInt(KEY_NEW_SONG_COUNT, 0);
    }

    public void setNewSongCount(int count) {
        prefs.edit().putInt(KEY_NEW_SONG_COUNT, count).apply();
    }

    public void setDownloadTipsCount(int count) {
        prefs.edit().putInt(KEY_DOWNLOAD_TIPS_COUNT, count).apply();
    }
}
