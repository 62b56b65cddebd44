/*
 * Shared under key 53, this class builds play URLs for a song at different qualities and creates
 * SongInfo objects for SongInfoQuery.convertToSongInfo. Each URL method checks that the song
 * qualifies and returns "" if it does not. Otherwise it passes its own quality argument (3, 6, 8
 * or 9) to SongUrlFactory.getUrlBySongInfo.
 */
package app.radio.songurl;

import com.tencent.qqmusic.core.song.SongInfo;
import com.tencent.qqmusic.urlmanager.SongUrlFactory;

import app.res.InstanceManager;

import java.util.Comparator;
import java.util.HashMap;

/**
 * 播放/下载 Url管理器
 *
 */
public class SongUrlProvider extends InstanceManager {
    // instance
    public static SongUrlProvider instance = null;
    public HashMap<Long, SongInfo> songCache = null;
    public Object lock = null;
    public Comparator<SongInfo> keyComparator = null;

    public SongUrlProvider() {
        songCache = new HashMap<Long, SongInfo>();
        lock = new Object();
        // Orders songs by ascending getKey, reducing the difference to -1, 0 or 1.
        keyComparator = new Comparator<SongInfo>() {
            @Override
            public int compare(SongInfo song1, SongInfo song2) {
                long ret = song1.getKey() - song2.getKey();

                if (ret < 0) {
                    return -1;
                } else if (ret == 0) {
                    return 0;
                } else {
                    return 1;
                }
            }
        };
    }

    /**
     * Follows the same lazy-create-and-register pattern as SingleRadioManager, here under key 53.
     */
    public static synchronized void getInstance() {
        if (instance == null) {
            instance = new SongUrlProvider();
        }
        setInstance(instance, 53);
    }

    public String getStandardUrl(SongInfo songInfo, Boolean isLocalPlay) {
        // Type 4 returns the stored 128k URL without the factory, and type 8 that cannot play
        // returns ""; convertToSongInfo assigns both of these types.
        if (songInfo.getType() == 4) { // 若是本地歌曲直接返回url
            return songInfo.getUrl128KMP3();
        } else if (!songInfo.canPlay() && (songInfo.getType() == 8)) {
            return "";
        }
        return SongUrlFactory.getUrlBySongInfo(songInfo, 3, isLocalPlay);
    }

    public String getHQUrl(SongInfo songInfo, Boolean isLocalPlay) {
        // An ID of 0 or below, or a song without an HQ link, yields "" instead of a URL.
        if (songInfo.getId() <= 0 || !songInfo.hasHQLink()) {
            return "";
        }
        return SongUrlFactory.getUrlBySongInfo(songInfo, 6, isLocalPlay);
    }

    public String getFlacUrl(SongInfo songInfo, Boolean isLocalPlay) {
        if (songInfo.getId() <= 0 || !songInfo.hasFlac()) {
            return "";
        }
        return SongUrlFactory.getUrlBySongInfo(songInfo, 8, isLocalPlay);
    }

    public String getHiResUrl(SongInfo songInfo, Boolean isLocalPlay) {
        if (songInfo.getId() <= 0 || !songInfo.hasHiRes()) {
            return "";
        }
        return SongUrlFactory.getUrlBySongInfo(songInfo, 9, isLocalPlay);
    }

    public SongInfo createSongInfo(long songId, int type) {
        // Builds the SongInfo only from the ID and type; convertToSongInfo fills in every other
        // field.
        SongInfo songInfo = new SongInfo(songId, type);

        return songInfo;
    }

}
