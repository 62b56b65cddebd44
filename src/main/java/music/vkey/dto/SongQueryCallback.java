package music.vkey.dto;

import com.tencent.qqmusic.core.song.SongInfo;

/**
 * Result of a song URL query (SongQueryManager): the URL on success, an error code on failure.
 */
public interface SongQueryCallback {
    void onSongQuerySuccess(SongInfo songInfo, String url);

    void onSongQueryFail(SongInfo songInfo, int errorCode);

    /** The query was cancelled; nothing to do by default. */
    default void onSongQueryCancel() {
    }
}
