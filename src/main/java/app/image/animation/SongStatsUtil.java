/*
 * Static helpers that read SongInfo. getSongCategory chains getType, normalizeType and
 * toCategoryCode, getSongId picks the fake or real id, and formatPlayCount turns counts into short
 * labels; null songs give 0.
 */
package app.image.animation;

import com.tencent.qqmusic.core.song.SongInfo;

import java.util.HashMap;

public class SongStatsUtil {

    public static final HashMap<String, AlbumRequest> songCache = new HashMap<>();
    public static final HashMap<String, Integer> intCache = new HashMap<>();

    public static boolean enabled = true;

    public static int getSongType(SongInfo songInfo) {
        if (songInfo == null) {
            return 0;
        }
        return songInfo.getType();
    }

    public static int getSongCategory(SongInfo songInfo) {
        if (songInfo == null) {
            return 0;
        }
        int type = getSongType(songInfo);
        type = normalizeType(type);
        return toCategoryCode(type);
    }

    public static String formatPlayCount(int count) {
        // Thresholds are checked from largest down: 150000 gives "10w+", 12000 gives "1w+", 999 to
        // 9999 give "999+", 0 to 998 appear as digits, and negatives give "0".
        if (count >= 100_000) return "10w+";
        if (count >= 10_000) return "1w+";
        if (count >= 999) return "999+";
        if (count >= 0) return String.valueOf(count);
        return "0";
    }

    public static int toCategoryCode(int type) {
        // Only 111, 112 and 113 map to 13, 14 and 15; any other value, including the normalized 0
        // and 1, gives 1.
        switch (type) {
            case 111:
                return 13;
            case 112:
                return 14;
            case 113:
                return 15;
            default:
                return 1;
        }
    }

    public static int normalizeType(int type) {
        // 0 and 111 to 113 pass through, 2 becomes 1, and everything else becomes 0; for example,
        // type 2 normalizes to 1 and then gets category 1.
        switch (type) {
            case 0:
            case 111:
            case 112:
            case 113:
                break;
            case 2:
                type = 1;
                break;
            default:
                type = 0;
                break;
        }
        return type;
    }

    public static long getSongId(SongInfo songInfo) {
        if (songInfo == null) {
            return 0L;
        }
        // Songs flagged by isFakeQQSong report getFakeSongId instead of getId.
        return songInfo.isFakeQQSong() ? songInfo.getFakeSongId() : songInfo.getId();
    }
}
