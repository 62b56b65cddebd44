package app.lyric.load;

import com.tencent.config.FileConfig;
import com.tencent.qqmusic.core.song.SongInfo;

/**
 * Where lyric files of a song are kept. Downloaded lyrics are named by song id (or, without an
 * id, by the hashed name of song, singer and album): plain lyrics under the lyric folder, qrc
 * lyrics and their translation under the qrc folder. Lyrics the user put beside a local song are
 * looked for by the song's file name.
 */
public class LyricFiles {

    private static String baseName(long songId, String songName, String singer, String album) {
        if (songId > 0) {
            return String.valueOf(songId);
        }
        return String.valueOf((songName + "-" + singer + "-" + album).hashCode());
    }

    public static String getLyricFilePath(long songId, String songName, String singer, String album, boolean isQrc) {
        if (isQrc) {
            return getTransFilePath(songId, songName, singer, album);
        }
        return FileConfig.getLyricPath() + baseName(songId, songName, singer, album) + ".lrc";
    }

    /**
     * A qrc lyric and its translation share this file.
     */
    public static String getTransFilePath(long songId, String songName, String singer, String album) {
        return FileConfig.getLyricNewPath() + baseName(songId, songName, singer, album) + ".qrc";
    }

    public static String getUserLyricPath(String fileName) {
        return FileConfig.getLyricPath() + fileName + ".lrc";
    }

    public static String getUserLyricFallbackPath(String fileName) {
        return FileConfig.getLyricPath() + fileName + ".LRC";
    }

    public static String getUserLyricSecondFallbackPath(String fileName) {
        return FileConfig.getLyricPath() + fileName + ".txt";
    }

    /**
     * The user's lyric offset (ms) of the song.
     */
    public static String getOffsetPath(SongInfo song) {
        return FileConfig.getLyricPath() + song.getId() + ".offset";
    }
}
