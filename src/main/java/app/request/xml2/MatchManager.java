/*
 * Matches local songs through the Match use case, one at a time or in bulk, and can fall back to
 * audio fingerprinting when the first match fails. match handles one song, and matchList splits a
 * list into batches of 30. matchAllLocalSong filters the local library on a background job, calls
 * matchList, and then, if asked, calls batchFingerMatch. Each per-song outcome is saved through
 * SongRefreshHelper and broadcast by notifyMatchResult to the registered ListenerAdapters.
 * notifyMatchFinish sets finished and tells those listeners that a run is over.
 */
package app.request.xml2;

import app.res.InstanceManager;
import music.folder.manager.SpecialFolderManager;
import app.di.UseCaseProvider;
import com.tencent.qqmusic.business.userdata.localmatch.fingerprint.FingerPrintManager;
import com.tencent.qqmusic.core.song.SongInfo;
import com.tencent.qqmusic.core.song.SongInfoHelper;
import com.tencent.qqmusic.data.mymusic.LocalMyMusicDataSource;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.module.common.flow.ListUtil;
import com.tencent.qqmusic.module.common.functions.Predicate;
import com.tencent.qqmusiccommon.util.ApnManager;
import com.tencent.qqmusiccommon.util.JobDispatcher;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class MatchManager {

    public interface MatchListener {
        void onResult(boolean success, SongInfo song);
    }

    public interface CompletionListener {
        void onComplete();
    }

    /**
     * Gives empty defaults for both callbacks, so a subscriber overrides only what it needs; both
     * the listeners list and emptyListener use this type.
     */
    public abstract static class ListenerAdapter implements MatchListener, CompletionListener {
        @Override
        public void onResult(boolean success, SongInfo song) {
        }

        @Override
        public void onComplete() {
        }
    }

    /**
     * Copy-on-write, so each loop in the notify methods iterates over a snapshot of the list.
     */
    public final List<ListenerAdapter> listeners = new CopyOnWriteArrayList<>();

    /**
     * Held by addListener, removeListener and both notify methods, so a change to registration
     * waits for any broadcast in progress to end.
     */
    public final Object listLock = new Object();

    public static MatchManager instance;

    public static synchronized MatchManager getInstance() {
        if (instance == null) {
            instance = new MatchManager();
        }
        return instance;
    }

    /**
     * Holds the ids of songs that match has started on. A second match call for the same id is
     * refused with a failed result. Every access synchronizes on the set itself.
     */
    public final HashSet<Long> matchingIds = new HashSet<>();

    /**
     * Set to true by notifyMatchFinish and not reset anywhere in this class; volatile, so other
     * threads read it without locking.
     */
    public volatile boolean finished = false;


    /**
     * Fingerprint-matches local songs that can be matched and have not already failed
     * fingerprinting, one song every two seconds, on the calling thread.
     */
    public final void batchFingerMatch() {
        List<SongInfo> songList = new LocalMyMusicDataSource().getLocalSongList();
        final List<SongInfo> list = new ArrayList<>();
        for (SongInfo song : songList) {
            if (song != null && SongInfoHelper.canMatch(song) && !song.isFingerMatchFail()) {
                list.add(song);
            }
        }
        MLog.i("MatchManager", "[batchFingerMatch start] songlist size:" + list.size());

        while (list.size() > 0) {
            SongInfo song = list.remove(0);
            // Each song is read again from the database just before it is matched, so a
            // fingerprint failure recorded after the list was built skips it. A song missing from
            // the database is still matched.
            SongInfo queriedSong = ((SpecialFolderManager) InstanceManager.getInstance(39)).getDatabase()
                    .getSongInfo(song.getId(), song.getType());
            if (queriedSong == null || SongInfoHelper.canMatch(queriedSong) && !queriedSong.isFingerMatchFail()) {
                fingerMatch(song, null);
            }
            try {
                // The pause spaces out requests. An interrupt ends the loop, and if songs remain,
                // the finish notification below is not sent.
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                e.printStackTrace();
                break;
            }
        }
        if (list.size() <= 0) {
            notifyMatchFinish();
        }
    }

    /**
     * Only local songs go to the fingerprint manager, with a FingerMatchCallback that reports the
     * outcome. Anything else, including null, fails at once, both to the listener and to the
     * registered listeners.
     */
    public final void fingerMatch(SongInfo song, MatchListener listener) {
        if (listener == null) {
            listener = emptyListener;
        }
        if (song != null && song.isLocalMusic()) {
            MLog.i("MatchManager", "[fingerMatch] begin, localId:" + song.getId()
                    + ", songName: " + song.getName() + " isWifi:" + ApnManager.isWifiNetWork());
            ((FingerPrintManager) InstanceManager.getInstance(55))
                    .addFingerPrintRequest(song, new FingerMatchCallback(this, song, listener));
        } else {
            listener.onResult(false, song);
            notifyMatchResult(false, song);
            MLog.i("MatchManager", "[fingerMatch] song error");
        }
    }

    /**
     * Runs the first match for one song only if the song can be matched and the network is
     * available; otherwise it fails at once. A song already in matchingIds is refused without
     * notifying the registered listeners.
     */
    public void match(final SongInfo song, final boolean useFingerPrint, MatchListener listener) {
        if (listener == null) {
            listener = emptyListener;
        }
        if (song != null && SongInfoHelper.canMatch(song) && ApnManager.isNetworkAvailable()) {
            synchronized (matchingIds) {
                if (matchingIds.contains(song.getId())) {
                    MLog.i("MatchManager", "[match] has load:" + song.getId() + " " + song.getName());
                    listener.onResult(false, song);
                    return;
                } else {
                    matchingIds.add(song.getId());
                }
            }
            MLog.i("MatchManager", "[match] " + song.getId() + " " + song.getName());
            final MatchListener callback = listener;
            // Result 2 with a non-null song is the only success. Any other answer falls back to
            // fingerprinting when useFingerPrint is set and the song is local, and the fingerprint
            // callback then reports the outcome.
            UseCaseProvider.INSTANCE.getMatch().matchSong(song, new SongLoadListener() {
                @Override
                public void onSongLoaded(int result, SongInfo info) {
                    if (result == 2 && info != null) {
                        MLog.i("MatchManager", "[match onResult] suc" + song.getName() + " " + info.getId() + " " + info.getName());
                        if (song.setMatchSuccess(info)) {
                            SongRefreshHelper.refreshSong(song);
                        }
                        callback.onResult(true, song);
                        notifyMatchResult(true, song);
                    } else if (useFingerPrint && song.isLocalMusic()) {
                        fingerMatch(song, callback);
                    } else {
                        // Result 1 records a match failure on the song unless it is already marked
                        // as failed.
                        if (result == 1 && !song.isMatchFail()) {
                            if (song.setMatchFail()) {
                                SongRefreshHelper.refreshSong(song);
                            }
                        } else if (result == 0) {
                            synchronized (matchingIds) {
                                matchingIds.remove(song.getKey());
                            }
                        }
                        callback.onResult(false, song);
                        notifyMatchResult(false, song);
                    }
                }
            });
        } else {
            MLog.i("MatchManager", "[match] return " + (song == null ? "null" : SongInfoHelper.canMatch(song))
                    + " " + ApnManager.isNetworkAvailable());
            listener.onResult(false, song);
            notifyMatchResult(false, song);
        }
    }

    /**
     * Matches a list in requests of at most 30 songs and calls completion once the last request
     * has answered; when notify is set, it also sends notifyMatchFinish. A null or empty list, or
     * no network, completes at once.
     */
    public final void matchList(final List<SongInfo> list, boolean notify, CompletionListener listener) {
        final CompletionListener completion = listener == null ? emptyListener : listener;

        if (list == null || list.size() == 0 || !ApnManager.isNetworkAvailable()) {
            MLog.i("MatchManager", "[list match] some thing terrible happen");
            completion.onComplete();
            if (notify) {
                notifyMatchFinish();
            }
            return;
        }
        // Counts the requests that have answered, whatever their result. The answer that brings
        // the count to requestNum does the write-back and the completion, whichever batch it
        // belongs to.
        final AtomicInteger callback = new AtomicInteger(0);
        // For example, 65 songs give ceil(65 / 30.0) = 3 requests, which matches the three batches
        // the loop below builds.
        final int requestNum = (int) Math.ceil(list.size() / (1.0f * 30));
        int size = list.size();
        // Collects changed songs from every batch; copy-on-write, so batch callbacks can add to it
        // concurrently.
        final List<SongInfo> updateList = new CopyOnWriteArrayList<>();
        MLog.d("MatchManager", "[list match] size:" + list.size() + " requestNum:" + requestNum);
        int offset = 0;
        int step = 30;
        while (offset < size) {
            // For 65 songs: offset=0 gives 30, offset=30 gives 30, offset=60 gives 65-60=5. For 60 songs the last
            // step is 60-30=30.
            step = offset + step < size ? 30 : size - offset;
            // This is a view into the caller's list, not a copy, so the caller must not change the
            // list's size while requests are pending.
            List<SongInfo> batch = list.subList(offset, offset + step);
            MLog.d("MatchManager", "[match] split:" + batch.size());
            SongsLoadListener loadListener = new SongsLoadListener() {
                @Override
                public void onSongsLoaded(int result, Map<Long, ? extends SongInfo> map) {
                    int count = 0;
                    // In a successful answer, a song missing from the map is marked as failed. A
                    // song joins updateList only when its set call returns true, and count tallies
                    // only this batch's successes. Any other result leaves the batch unchanged but
                    // still counts as an answer.
                    if (map != null && result == 2) {
                        for (SongInfo song : batch) {
                            if (song != null) {
                                SongInfo songInfo = map.get(song.getKey());
                                if (songInfo != null) {
                                    if (song.setMatchSuccess(songInfo)) {
                                        updateList.add(song);
                                        count++;
                                    }
                                } else {
                                    if (song.setMatchFail()) {
                                        updateList.add(song);
                                    }
                                }
                            }
                        }
                    }
                    callback.incrementAndGet();
                    // Only the listener that sees the counter equal requestNum writes back all
                    // collected songs in one refreshSongs call and completes.
                    if (requestNum == callback.get()) {
                        MLog.i("MatchManager", "[onResult] total:" + requestNum
                                + " callback:" + callback.get() + " updateSize:" + updateList.size());
                        if (updateList.size() > 0) {
                            MLog.i("MatchManager", "[onResult] ID3 match success size: " + count);
                            SongRefreshHelper.refreshSongs(new ArrayList<>(updateList));
                        }
                        if (notify) {
                            notifyMatchFinish();
                        }
                        completion.onComplete();
                    }
                }
            };
            UseCaseProvider.INSTANCE.getMatch().matchSongs(batch, loadListener);
            offset += step;
        }
    }


    /**
     * On a background job, collects the local songs that can be matched, skipping earlier match
     * failures unless forceRetryFail is set, and runs matchList with notify on. When
     * needFingerPrint is set, batchFingerMatch runs inside that completion callback and sleeps two
     * seconds per song.
     */
    public void matchAllLocalSong(final CompletionListener completion, final boolean forceRetryFail,
                                  final boolean needFingerPrint) {
        JobDispatcher.doOnBackground(new Runnable() {
            @Override
            public void run() {
                MLog.i("MatchManager", "[matchAllLocalSong] ");
                List<SongInfo> localSongList = new LocalMyMusicDataSource().getLocalSongList();
                MLog.i("MatchManager", "[matchAllLocalSong start] local song size="
                        + localSongList.size() + ", forceRetryFail=" + forceRetryFail
                        + ", needFingerPrint=" + needFingerPrint);
                List<SongInfo> needSongList = ListUtil.where(localSongList, new Predicate<SongInfo>() {
                    @Override
                    public boolean apply(SongInfo item) {
                        return item != null && SongInfoHelper.canMatch(item) && (forceRetryFail || !item.isMatchFail());
                    }
                });

                if (!needSongList.isEmpty()) {
                    MLog.i("MatchManager", "[matchAllLocalSong start] needSongList size:" + needSongList.size());
                    // The caller's completion runs before fingerprinting starts, so it marks the
                    // end of the first match pass, not of the whole run.
                    matchList(needSongList, true, new CompletionListener() {
                        @Override
                        public void onComplete() {
                            if (completion != null) {
                                completion.onComplete();
                            }
                            if (needFingerPrint) {
                                MLog.d("MatchManager", "ID3 match finish, begin fingerPrint match...");
                                batchFingerMatch();
                            }
                        }
                    });

                } else {
                    MLog.i("MatchManager", "[matchAllLocalSong start] needSongList size 0");
                    if (completion != null) {
                        completion.onComplete();
                    }
                    // With nothing to match, the caller still gets its completion and the
                    // listeners still get the finish.
                    notifyMatchFinish();
                }
            }
        });
    }


    /**
     * Stands in for a null listener in match, fingerMatch and matchList, so the callbacks can be
     * called without null checks.
     */
    public ListenerAdapter emptyListener = new ListenerAdapter() {
        @Override
        public void onResult(boolean success, SongInfo song) {
        }

        @Override
        public void onComplete() {
        }
    };

    /**
     * A failure for a song not already marked failed or rolled back is recorded and saved before
     * the listeners hear of it. A null song skips this step but is still broadcast.
     */
    public final void notifyMatchResult(boolean success, SongInfo song) {
        if (song != null) {
            MLog.i("MatchManager", "[notifyOnMatch] " + success + " id:"
                    + song.getId() + " " + song.getName() + " fakeId:" + song.getFakeSongId());
            if (!success && !song.isMatchFail() && !song.isRollback()) {
                if (song.setMatchFail()) {
                    SongRefreshHelper.refreshSong(song);
                }
            }
        }
        synchronized (listLock) {
            for (ListenerAdapter listener : this.listeners) {
                listener.onResult(success, song);
            }
        }
    }

    public final void notifyMatchFinish() {
        MLog.d("MatchManager", "notifyOnMatchFinish");
        this.finished = true;
        synchronized (listLock) {
            for (ListenerAdapter listener : this.listeners) {
                listener.onComplete();
            }
        }
    }

    /**
     * Null and duplicates are ignored, so addListener never registers the same listener twice.
     */
    public void addListener(ListenerAdapter listener) {
        if (listener == null) {
            return;
        }
        synchronized (listLock) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public void removeListener(ListenerAdapter listener) {
        synchronized (listLock) {
            listeners.remove(listener);
        }
    }

}
