/*
 * Receives the fingerprint lookup result for one song and routes it. A key with a positive song id
 * starts a song-info query, and MatchResultCallback finishes the match from that query. Any other
 * key marks the song as a fingerprint failure, and both the manager and the caller's listener are
 * told of the failure.
 */
package app.request.xml2;

import app.lyric.LyricFetcher;
import app.radio.songurl.SongInfoQuery;
import com.tencent.qqmusic.core.song.SongInfo;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusiclite.business.song.SongKey;

public class FingerMatchCallback implements LyricFetcher {

    public final MatchManager matchManager;
    public final MatchManager.MatchListener listener;
    public final SongInfo song;

    public FingerMatchCallback(MatchManager manager, SongInfo song, MatchManager.MatchListener matchListener) {
        this.matchManager = manager;
        this.song = song;
        this.listener = matchListener;
    }

    @Override
    public boolean fetchLyric(SongInfo songInfo, final String localLyricPath, SongKey key,
            boolean can) {

        // A result for any other song is declined with false, and nothing is changed or reported.
        if (!song.equals(songInfo)) {
            return false;
        }
        if (key != null && key.songId > 0) {
            MLog.i("MatchManager", "[fingerMatch] success! localId:" + song.getId() + ", songName:" + song.getName() + ", qqsongid:" + key.songId);
            new SongInfoQuery().querySongInfo(key.songId, key.type, new MatchResultCallback(this));
        } else {
            MLog.e("MatchManager", "[fingerMatch] fail! localId:" + song.getId() + ", songName:" + song.getName());
            if (song.setFingerMatchFail()) {
                SongRefreshHelper.refreshSong(song);
            }
            matchManager.notifyMatchResult(false, song);
            listener.onResult(false, song);
        }
        // True means the result was taken, whether it started a query or reported a failure.
        return true;
    }

    @Override
    public boolean isReady() {
        return false;
    }
}
