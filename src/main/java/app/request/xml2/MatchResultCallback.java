/*
 * Completes a fingerprint match once the song-info query answers. A returned song is stored as the
 * match and reported as a success, while null marks a fingerprint failure. In both cases the song
 * is saved only when its set call returns true, and the manager's listeners are told before the
 * caller's listener.
 */
package app.request.xml2;

import app.radio.songurl.SongInfoQuery;
import com.tencent.qqmusic.core.song.SongInfo;

import java.util.List;

public class MatchResultCallback implements SongInfoQuery.SongInfoListener {
    public final FingerMatchCallback callback;

    public MatchResultCallback(FingerMatchCallback fingerMatchCallback) {
        this.callback = fingerMatchCallback;
    }

    @Override
    public void onSongInfo(long code, SongInfo songInfo) {
        if (songInfo == null) {
            if (callback.song.setFingerMatchFail()) {
                SongRefreshHelper.refreshSong(callback.song);
            }
            callback.matchManager.notifyMatchResult(false, callback.song);
            callback.listener.onResult(false, callback.song);
        } else {
            if (callback.song.setMatchSuccess(songInfo)) {
                SongRefreshHelper.refreshSong(callback.song);
            }
            callback.matchManager.notifyMatchResult(true, callback.song);
            callback.listener.onResult(true, callback.song);
        }
    }

    @Override
    public void onSongInfoList(List<SongInfo> list) {
        // not impl...
    }
}
