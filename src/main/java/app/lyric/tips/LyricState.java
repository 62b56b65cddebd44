/*
 * Holds shared lyric state: two static LyricParser objects, static display mode, visibility and
 * update-time fields, and per-instance lines, loading and online flags, the current song and a
 * lock object. getInstance creates the single instance on the first call and registers it under 12
 * on each call.
 */
package app.lyric.tips;

import app.locator.PlayerPreferences;
import app.res.InstanceManager;

import com.tencent.qqmusic.core.song.SongInfo;
import com.tencent.qqmusiclite.business.lyric.LyricParser;

import java.util.ArrayList;

public class LyricState extends InstanceManager {

    public static LyricState instance;

    public static LyricParser lyricParser = new LyricParser();
    public static LyricParser transParser = new LyricParser();

    public static int displayMode = 1;


    public static boolean visible = true;

    public static boolean updating = false;

    public static long lastUpdateTime = 0;

    public final Object lock = new Object();

    public ArrayList<?> lines;

    public boolean loading;

    public boolean online;

    public SongInfo currentSong = null;

    public LyricState() {
        lines = new ArrayList<>();
        loading = false;
        // Read from the translated-lyric preference once, at construction; later changes to the
        // preference don't update it.
        online = PlayerPreferences.getInstance().isShowTransLyric();
    }


    public static synchronized void getInstance() {
        if (instance == null) {
            instance = new LyricState();
        }
        setInstance(instance, 12);
    }
}
