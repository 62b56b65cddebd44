/*
 * Wraps a remote player service behind a process-wide singleton: commands such as play, pause,
 * seek and play-list edits go through PlayerServiceHelper.service when that service is open, and
 * otherwise are logged and dropped or return a fixed fallback. The service reports back through
 * three stubs: a log sink and a play-event callback registered in connect, and a progress callback
 * registered in bindService. Play-event callbacks refresh cached copies of the current song,
 * position, play state, mode and play list, then fan out to PlayStateListener objects. On the TV
 * platform that work is posted to a dedicated HandlerThread; elsewhere it runs on the thread
 * delivering the callback. Call init before the first getInstance, call connect once the service
 * is open, and call release or disconnect to unregister the stubs and stop the handler thread.
 */
package app.player;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.support.v4.media.MediaMetadataCompat;

import com.tencent.config.QQMusicConfig;
import com.tencent.qqmusic.innovation.common.util.thread.PriorityThreadPool;
import com.tencent.qqmusic.innovation.common.util.thread.ThreadPool;
import com.tencent.qqmusic.supersound.SSRecommendItem;
import com.tencent.qqmusic.supersound.SSRecommendTagItem;
import com.tencent.qqmusic.supersound.SSUGCEffectItem;
import com.tencent.qqmusicsdk.player.playlist.PlayEventListenerProvider;
import com.tencent.qqmusicsdk.player.playlist.PlayListInfo;
import com.tencent.qqmusicsdk.protocol.SongInfomation;

import app.player.ipc.PlayerServiceHelper;
import app.player.ipc.SpecialNeedInterface;
import app.player.url.IHandleUrlInterface;
import app.player.shuffle.PlayEventCallback;
import app.media.control.ProgressListener;
import app.log.AppLog;
import app.music.player.log.NetListener;

import java.util.ArrayList;
import java.util.List;

public class MusicPlayer {
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance;
     * release sets it back to null so the next getInstance builds a new one.
     */
    public static volatile MusicPlayer sInstance = null;
    public boolean mPlayComplete = false;
    public boolean mInited = false;
    /**
     * Read once by the mEventListenerProvider field initializer when an instance is built, so init
     * must run before the first getInstance for the provider to receive a context.
     */
    public static Context sContext = null;
    /**
     * mPlayState, mCurrPosition, mCurrSong and mPlayMode form a cache filled by updateAll and the
     * update* methods. The plain getters return these cached values without asking the service, so
     * they can lag until the next callback arrives.
     */
    public int mPlayState;
    public int mCurrPosition;
    public SongInfomation mCurrSong;
    public int mPlayMode;
    /**
     * Copy-on-write: addPlayStateListener replaces the whole list under mListenerLock instead of
     * mutating it. Each for-each loop over this field therefore walks a snapshot and is not
     * disturbed by a listener added during dispatch.
     */
    public volatile ArrayList<PlayStateListener> mPlayStateListeners = new ArrayList<PlayStateListener>();
    /**
     * Guards mProgressListeners for add, remove and dispatch, and serialises the copy-and-swap of
     * mPlayStateListeners.
     */
    public final Object mListenerLock = new Object();
    public PlayListInfo mPlaylist;
    /**
     * Filled by addErrorListener and read by the onError and onPlayEvent callbacks; nothing here
     * removes entries.
     */
    public ArrayList<ErrorListener> mErrorListeners = new ArrayList<ErrorListener>();
    public ArrayList<ProgressListener> mProgressListeners = new ArrayList<ProgressListener>();
    /**
     * Set only after registerStateListener succeeds and cleared in disconnect; bindService uses it
     * to skip a repeat registration unless asked to redo it.
     */
    public boolean mProgressRegistered = false;

    /**
     * Created only in the constructor when isTvPlatform is true, so it stays null on other
     * platforms. The callbacks use it only under the same isTvPlatform check.
     */
    public Handler mHandler;
    public HandlerThread mHandlerThread;

    /**
     * Message codes for PlayerHandler, one per kind of service callback. MSG_STATE_CHANGE carries
     * the new state in arg1; the other three carry nothing.
     */
    private static final int MSG_STATE_CHANGE = 100;
    private static final int MSG_SONG_CHANGE = MSG_STATE_CHANGE + 1;
    private static final int MSG_LIST_CHANGE = MSG_STATE_CHANGE + 2;
    private static final int MSG_MODE_CHANGE = MSG_STATE_CHANGE + 3;

    /**
     * Log sink handed to the service in connect, so the service's log lines at five levels land in
     * LogHelper here. This class also calls it directly for its own logging, which sends those
     * lines to the same logger.
     */
    public NetListener mRemoteCallback = new NetListener.Stub() {
        @Override
        public void d(String TAG, String data) throws RemoteException {
            LogHelper.getLogger().debug(TAG, data);
        }

        @Override
        public void e(String TAG, String data) throws RemoteException {
            LogHelper.getLogger().error(TAG, data);

        }

        @Override
        public void i(String TAG, String data) throws RemoteException {
            LogHelper.getLogger().info(TAG, data);

        }

        @Override
        public void v(String TAG, String data) throws RemoteException {
            LogHelper.getLogger().verbose(TAG, data);

        }

        @Override
        public void w(String TAG, String data) throws RemoteException {
            LogHelper.getLogger().warn(TAG, data);
        }
    };

    /**
     * Built during instance construction from whatever sContext holds at that moment; passed with
     * mServiceCallback to both registerPlayListener and unregisterPlayListener.
     */
    public PlayEventListenerProvider mEventListenerProvider = new PlayEventListenerProvider(sContext);

    /**
     * Receives play events from the service. Each change callback either queues a message for
     * PlayerHandler (TV) or, on other platforms, refreshes the cache and notifies listeners in
     * place, in that order, so listeners read updated getters.
     */
    public PlayEventCallback mServiceCallback = new PlayEventCallback.Stub() {
        // Forwards service errors to every ErrorListener with notiType 2, leaving which, what and
        // extra as received.
        @Override
        public void onError(int which, int what, String extra) throws RemoteException {
            for (ErrorListener errorListener : mErrorListeners) {
                errorListener.onError(2, which, what, extra);
            }
        }

        // Handles only event types 2, 3, 5, 10 and 13; any other eventType is ignored.
        @Override
        public void onPlayEvent(int eventType, int arg0, int arg1) throws RemoteException {
            // Types 2, 3 and 5 reach error listeners with notiType 1, the event type as which,
            // arg0 as what and arg1 as a decimal string. For example, event 3 with arg0 7 and arg1
            // 42 becomes onError(1, 3, 7, "42").
            switch (eventType) {
                //similar to onError
                case 2:
                case 3:
                case 5:
                    for (ErrorListener errorListener : mErrorListeners) {
                        errorListener.onError(1, eventType, arg0, String.valueOf(arg1));
                    }
                    break;

                // Seek finished: listeners get the new position in arg0, then playback resumes
                // with fade-in when PlayStateHelper reports a paused state.
                case 10: {
                    for (PlayStateListener listener : mPlayStateListeners) {
                        listener.onSeekChange(arg0);
                    }
                    if (PlayStateHelper.isPaused()) {
                        resume(true);
                    }
                    break;
                }
                case 13: {
                    for (PlayStateListener listener : mPlayStateListeners) {
                        listener.onPlayStart();
                    }
                    break;
                }
            }
        }

        // The state value is logged through mRemoteCallback before dispatch. On TV it travels in
        // message.arg1 and is applied on the handler thread; otherwise mPlayState is set before
        // listeners see the change.
        @Override
        public void onPlayStateChange(int state) throws RemoteException {
            mRemoteCallback.d("MusicPlayer", "state: " + state);
            if (QQMusicConfig.isTvPlatform()) {
                Message message = mHandler.obtainMessage(MSG_STATE_CHANGE);
                message.arg1 = state;
                mHandler.sendMessage(message);
            } else {
                updatePlayState(state);
                for (PlayStateListener listener : mPlayStateListeners) {
                    listener.onPlayStateChange(state);
                }
            }
        }

        // Rebuilds the cached position, song and list from the service before onPlayListChange,
        // directly or through MSG_LIST_CHANGE.
        @Override
        public void onPlayListChange() throws RemoteException {

            mRemoteCallback.d("MusicPlayer", "list change");
            if (QQMusicConfig.isTvPlatform()) {
                Message message = mHandler.obtainMessage(MSG_LIST_CHANGE);
                mHandler.sendMessage(message);
            } else {
                updatePlaylist();
                for (PlayStateListener listener : mPlayStateListeners) {
                    listener.onPlayListChange();
                }
            }
        }

        // updatePlaySong reads the new position and song and may replace the cached play list when
        // its size no longer matches the service's.
        @Override
        public void onPlaySongChange() throws RemoteException {
            mRemoteCallback.d("MusicPlayer", "song change");
            if (QQMusicConfig.isTvPlatform()) {
                Message message = mHandler.obtainMessage(MSG_SONG_CHANGE);
                mHandler.sendMessage(message);
            } else {
                updatePlaySong();
                for (PlayStateListener listener : mPlayStateListeners) {
                    listener.onPlaySongChange();
                }
            }
        }

        // Re-reads only the play mode from the service; nothing else is refreshed.
        @Override
        public void onPlayModeChange() throws RemoteException {
            if (QQMusicConfig.isTvPlatform()) {
                Message message = mHandler.obtainMessage(MSG_MODE_CHANGE);
                mHandler.sendMessage(message);
            } else {
                updatePlayMode();
                for (PlayStateListener listener : mPlayStateListeners) {
                    listener.onPlayModeChange();
                }
            }
        }
    };

    /**
     * Progress stub registered with the service in bindService and unregistered in disconnect.
     */
    public app.media.control.ProgressListener mProgressCallback = new app.media.control.ProgressListener.Stub() {
        @Override
        public void progressChanged(long cur, long start, long end, long duration) throws RemoteException {
            // Holding mListenerLock makes add and remove wait until the whole dispatch round ends;
            // the index loop reads the size again on each pass.
            synchronized (mListenerLock) {
                for (int i = 0; i < mProgressListeners.size(); i++) {
                    // Each listener is called inside its own try, so one that throws is logged and
                    // the rest still get the update.
                    try {
                        mProgressListeners.get(i).progressChanged(cur, start, end, duration);
                    } catch (Exception e) {
                        AppLog.error("MusicPlayer", e.getMessage());
                    }
                }
            }

        }
    };

    /**
     * Disconnects the current instance before dropping it, so its stubs are unregistered and its
     * handler thread is quit. Clearing sContext means init must be called again before the next
     * getInstance.
     */
    public static void release() {
        if (sInstance != null) {
            sInstance.disconnect();
        }

        sInstance = null;
        sContext = null;
    }

    /**
     * Only the TV platform gets a handler thread; it is started before getLooper so the looper
     * exists when PlayerHandler is created.
     */
    public MusicPlayer() {
        if (QQMusicConfig.isTvPlatform()) {
            mHandlerThread = new HandlerThread("MusicPlayer");
            mHandlerThread.start();
            mHandler = new PlayerHandler(mHandlerThread.getLooper());
        }
    }

    /**
     * Runs on the MusicPlayer HandlerThread and does the same refresh-then-notify work that the
     * callbacks do directly off TV. Messages are handled one at a time in the order posted.
     */
    public class PlayerHandler extends Handler {

        public PlayerHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // Unknown message codes fall through with no effect.
            switch (msg.what) {

                case MSG_STATE_CHANGE: {
                    updatePlayState(msg.arg1);
                    for (PlayStateListener listener : mPlayStateListeners) {
                        listener.onPlayStateChange(msg.arg1);
                    }
                    break;
                }
                case MSG_SONG_CHANGE: {
                    updatePlaySong();
                    for (PlayStateListener listener : mPlayStateListeners) {
                        listener.onPlaySongChange();
                    }
                    break;
                }
                case MSG_LIST_CHANGE: {
                    updatePlaylist();
                    for (PlayStateListener listener : mPlayStateListeners) {
                        listener.onPlayListChange();
                    }
                    break;
                }
                case MSG_MODE_CHANGE: {
                    updatePlayMode();
                    for (PlayStateListener listener : mPlayStateListeners) {
                        listener.onPlayModeChange();
                    }
                    break;
                }
            }
        }
    }

    public static void init(Context context) {
        sContext = context;
    }

    /**
     * Double-checked locking: the unsynchronised first test avoids locking once an instance
     * exists, and the second test inside the lock stops two threads from both building one.
     */
    public static MusicPlayer getInstance() {
        if (sInstance == null) {
            synchronized (MusicPlayer.class) {
                if (sInstance == null) {
                    sInstance = new MusicPlayer();
                }
            }
        }
        return sInstance;
    }


    /**
     * Asks the service directly each time instead of reading mCurrSong; returns null when the
     * service is closed or the call fails.
     */
    public SongInfomation getCurrentSong() {
        if (PlayerServiceHelper.isPlayerServiceOpen()) {
            try {
                return PlayerServiceHelper.service.getCurrentSong();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Plays the entry at index from the start, with from 0 and the manual flag false.
     */
    public void setSongIndex(int index) {
        if (PlayerServiceHelper.isPlayerServiceOpen()) {
            try {
                PlayerServiceHelper.service.playAtPosition(index, 0, false);
            } catch (RemoteException e) {
                AppLog.error("MusicPlayer", e.getMessage());
            }
        }
    }

    public int getPlayMode() {
        return mPlayMode;
    }

    /**
     * An empty list stands for a closed service; a failed remote call throws to the caller instead
     * of being logged here.
     */
    public List<SSRecommendItem> getRecommendItems() throws RemoteException {
        if (PlayerServiceHelper.isPlayerServiceOpen()) {
            return PlayerServiceHelper.service.getRecommendItems();
        }
        return new ArrayList<SSRecommendItem>();
    }

    public void setSpeed(int speed) {
        if (PlayerServiceHelper.isPlayerServiceOpen()) {
            try {
                PlayerServiceHelper.service.setSpeed(speed);
            } catch (RemoteException e) {
                AppLog.error("MusicPlayer", e.getMessage());
            }
        }
    }

    public int getPlayPosition() {
        return mCurrPosition;
    }

    /**
     * Shorthand for setSoundEffectParams with type 1.
     */
    public void setSoundEffectType(int soundEffectType) {
        setSoundEffectParams(1, soundEffectType);
    }

    public int getVolume() {
        if (PlayerServiceHelper.isPlayerServiceOpen()) {
            try {
                return PlayerServiceHelper.service.getRepeatMode();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return 96;
    }

    public List<SSRecommendTagItem> getRecommendTags() throws RemoteException {
        if (PlayerServiceHelper.isPlayerServiceOpen()) {
            return PlayerServiceHelper.service.getRecommendTags();
        }
        return new ArrayList<SSRecommendTagItem>();
    }

    public void setSoundEffectValue(int index, float value) {
        try {
            if (PlayerServiceHelper.isPlayerServiceOpen())
                PlayerServiceHelper.service.setSoundEffectValue(index, value);
            else
                mRemoteCallback.e("MusicPlayer", "setSoundEffect: QQPlayerServiceNew is not open!!");
        } catch (Exception e) {
            AppLog.error("MusicPlayer", e.getMessage());
        }
    }

    /**
     * Returns a separate object built from the cached song's id and filled by copyFrom, so callers
     * do not hold mCurrSong itself; null when nothing is cached.
     */
    public SongInfomation getCopyOfCurrentSong() {
        if (mCurrSong != null) {
            SongInfomation copy = new SongInfomation(mCurrSong.getId());
            copy.copyFrom(mCurrSong);
            return copy;
        }
        return null;
    }

    public List<SSRecommendItem> getRecommendItemsByTag(int id) throws RemoteException {
        if (PlayerServiceHelper.isPlayerServiceOpen()) {
            return PlayerServiceHelper.service.getRecommendItemsByTag(id);
        }
        return new ArrayList<SSRecommendItem>();
    }

    public void setSoundEffectParams(int type, int value) {
        try {
            if (PlayerServiceHelper.isPlayerServiceOpen())
                PlayerServiceHelper.service.setSoundEffectParams(type, value);
            else
                mRemoteCallback.e("MusicPlayer", "setSoundEffect: QQPlayerServiceNew is not open!!");
        } catch (Exception e) {
            AppLog.error("MusicPlayer", e.getMessage());
        }
    }

    public List<SSUGCEffectItem> getEffectItems() throws RemoteException {
        if (PlayerServiceHelper.isPlayerServiceOpen()) {
            return PlayerServiceHelper.service.getEffectItems();
        }
        return new ArrayList<SSUGCEffectItem>();
    }

    /**
     * Reads the cached list, so it is null until connect, updateAll or a play-list callback has
     * stored one.
     */
    public List<SongInfomation> getPlaylistSongs() {
        if (mPlaylist != null) {
            return mPlaylist.getPlayList();
        } else {
            return null;
        }
    }

    /**
     * Registered only while the service is open; a call made before that is silently dropped and
     * must be repeated after the service opens.
     */
    public void setCallback(SpecialNeedInterface callback) {
        if (PlayerServiceHelper.isPlayerServiceOpen()) {
            try {
                PlayerServiceHelper.service.registerCallback(callback);
            } catch (Exception e) {
                AppLog.error("MusicPlayer", e.getMessage());
            }
        }

    }

    public int getPlayState() {
        return mPlayState;
    }

    /**
     * cleanStop is passed through unchanged to the service's stop.
     */
    public void stopPlayback(boolean cleanStop) {
        try {
            if (PlayerServiceHelper.isPlayerServiceOpen())
                PlayerServiceHelper.service.stop(cleanStop);
            else
                mRemoteCallback.e("MusicPlayer", "stop: QQPlayerServiceNew is not open!!");
        } catch (Exception e) {
            AppLog.error("MusicPlayer", e.getMessage());
        }
    }


    /**
     * Falls back to 1 when the service is closed or the remote call throws.
     */
    public int getRepeatMode() {
        if (PlayerServiceHelper.isPlayerServiceOpen()) {
            try {
                return PlayerServiceHelper.service.getRepeatMode();
            } catch (RemoteException e) {
                AppLog.error("MusicPlayer", e.getMessage());
            }
        }
        return 1;
    }

    /**
     * Replaces every cached field in one pass; the play list is fetched through MusicPlayerUtil
     * and wrapped in a new PlayListInfo, so earlier references to mPlaylist keep the old contents.
     */
    public final void updateAll() {
        try {
            mRemoteCallback.d("MusicPlayer", "updateAll");
            if (PlayerServiceHelper.isPlayerServiceOpen()) {
                mCurrSong = PlayerServiceHelper.service.getPlayingSong();
                List<SongInfomation> list = MusicPlayerUtil.getCurrentPlayList();
                PlayListInfo newPlayList = new PlayListInfo();
                newPlayList.setPlayList(list);
                mPlaylist = newPlayList;

                mPlayMode = PlayerServiceHelper.service.getPlayMode();
                mPlayState = PlayerServiceHelper.service.getPlayState();
                mCurrPosition = PlayerServiceHelper.service.getPlayPosition();

                // mPlayComplete becomes true when the service reports state 4; this method never
                // sets it back to false.
                if (mPlayState == 4) {
                    mPlayComplete = true;
                }

            } else {
                mRemoteCallback.e("MusicPlayer", "updateAll QQPlayerServiceNew is not open!!");
            }
        } catch (Exception e) {
            AppLog.error("MusicPlayer", e.getMessage());
        }
    }

    /**
     * Live query to the service; null when closed or on a remote failure.
     */
    public SongInfomation getNextSong() {
        if (PlayerServiceHelper.isPlayerServiceOpen()) {
            try {
                return PlayerServiceHelper.service.getNextSong();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public SongInfomation getPreSong() {
        if (PlayerServiceHelper.isPlayerServiceOpen()) {
            try {
                return PlayerServiceHelper.service.getPreviousSong();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Wraps the list in a new PlayListInfo because the service takes that type, then passes pos
     * with it.
     */
    public void updateInList(ArrayList<SongInfomation> list, int pos) {
        try {
            if (PlayerServiceHelper.isPlayerServiceOpen()) {
                PlayListInfo playlist = new PlayListInfo();
                playlist.setPlayList(list);
                PlayerServiceHelper.service.updateInList(playlist, pos);
            } else
                mRemoteCallback.e("MusicPlayer", "updateInList: QQPlayerServiceNew is not open!!");

        } catch (Exception e) {
            AppLog.error("MusicPlayer", e.getMessage());
        }
    }

    /**
     * Refreshes only mPlayMode; callers notify listeners afterwards.
     */
    public final void updatePlayMode() {
        try {
            mRemoteCallback.d("MusicPlayer", "updatePlayMode");
            if (PlayerServiceHelper.isPlayerServiceOpen()) {
                mPlayMode = PlayerServiceHelper.service.getPlayMode();
                mRemoteCallback.i("MusicPlayer", "mCurrPlayMode: " + mPlayMode);
            } else {
                mRemoteCallback.e("MusicPlayer", "updatePlayMode QQPlayerServiceNew is not open!!");
            }
        } catch (Exception e) {
            AppLog.error("MusicPlayer", e.getMessage());
        }
    }

    /**
     * Position is read before the song, and both before checkPlaylistChange, so any replaced list
     * is compared against fresh service state.
     */
    public final void updatePlaySong() {
        try {
            mRemoteCallback.d("MusicPlayer", "updatePlaySong");
            if (PlayerServiceHelper.isPlayerServiceOpen()) {
                mCurrPosition = PlayerServiceHelper.service.getPlayPosition();
                mCurrSong = PlayerServiceHelper.service.getPlayingSong();
                if (mCurrSong != null) {
                    mRemoteCallback.d("MusicPlayer", "mCurrPlayPosition: " + mCurrPosition);
                    mRemoteCallback.i("MusicPlayer", "mCurrPlaySong: " + mCurrSong.getMid() + ", id:" + mCurrSong.getId());
                } else {
                    mRemoteCallback.d("MusicPlayer", "mCurrPlaySong is null!");
                }

                // On TV this already runs on the handler thread, so the check runs in place.
                // Elsewhere it is submitted to the shared PriorityThreadPool, so the list may
                // still be old when onPlaySongChange listeners run.
                if (QQMusicConfig.isTvPlatform()) {
                    checkPlaylistChange();
                } else {
                    PriorityThreadPool.getDefault().submit(new ThreadPool.Job<Object>() {

                        @Override
                        public Object run(ThreadPool.JobContext jc) {

                            checkPlaylistChange();
                            return null;
                        }
                    });
                }


            } else {
                mRemoteCallback.e("MusicPlayer", "updatePlaySong QQPlayerServiceNew is not open!!");
            }

        } catch (Exception e) {
            AppLog.error("MusicPlayer", e.getMessage());
        }
    }

    /**
     * Only stores the value pushed by the callback; the service is not queried here.
     */
    public final void updatePlayState(int state) {
        try {
            mRemoteCallback.d("MusicPlayer", "updatePlayState");
            mPlayState = state;
        } catch (Exception e) {
            AppLog.error("MusicPlayer", e.getMessage());
        }
    }

    /**
     * Keeps the existing PlayListInfo object, creating one only if none exists, and swaps its
     * contents. The list from MusicPlayerUtil may be null, and the log line prints "null" in that
     * case.
     */
    public final void updatePlaylist() {
        try {
            mRemoteCallback.d("MusicPlayer", "updatePlaylist");
            if (PlayerServiceHelper.isPlayerServiceOpen()) {
                mCurrPosition = PlayerServiceHelper.service.getPlayPosition();
                mCurrSong = PlayerServiceHelper.service.getPlayingSong();
                List<SongInfomation> list = MusicPlayerUtil.getCurrentPlayList();
                mRemoteCallback.d("MusicPlayer", "mCurrPlayPosition: " + mCurrPosition);
                if (mCurrSong != null) {
                    mRemoteCallback.d("MusicPlayer", "mCurrPlaySong: " + mCurrSong.getMid() + ", id:" + mCurrSong.getId());
                }

                mRemoteCallback.i("MusicPlayer", "updatePlayList newPlayList : " + (list == null ? "null" : list.size()));
                if (mPlaylist == null) {
                    mRemoteCallback.e("MusicPlayer", "mCurrPlaylist is null! New one");
                    mPlaylist = new PlayListInfo();
                }
                mPlaylist.setPlayList(list);
            } else {
                mRemoteCallback.e("MusicPlayer", "updatePlaylist QQPlayerServiceNew is not open!!");
            }

        } catch (Exception e) {
            AppLog.error("MusicPlayer", e.getMessage());
        }
    }

    public boolean isPlaying() {
        if (PlayerServiceHelper.isPlayerServiceOpen()) {
            try {
                return PlayerServiceHelper.service.isPlaying();
            } catch (Exception e) {
                AppLog.error("MusicPlayer", e.getMessage());
            }
        }
        return false;
    }

    public void setMetadata(MediaMetadataCompat metadata) {
        if (PlayerServiceHelper.isPlayerServiceOpen()) {
            try {
                PlayerServiceHelper.service.setMetadata(metadata);
            } catch (RemoteException e) {
                AppLog.error("MusicPlayer", e.getMessage());
            }
        }
    }

    /**
     * Returns null, not an empty list, when the service is closed, the call fails, or the service
     * reports no ids.
     */
    public ArrayList<Integer> getSongIds() {
        ArrayList<Integer> ids = null;
        if (PlayerServiceHelper.isPlayerServiceOpen()) {
            try {
                // Each id arrives as a string and is parsed to an Integer.
                ArrayList<String> stringIds = (ArrayList<String>) PlayerServiceHelper.service.getSongIds();
                if (stringIds != null && stringIds.size() > 0) {
                    ids = new ArrayList<Integer>();
                    for (String id : stringIds) {
                        // A non-numeric entry makes Integer.valueOf throw NumberFormatException,
                        // caught below. Because ids was already created, the ids parsed so far are
                        // returned: for "12", "x", "7" the result is [12].
                        ids.add(Integer.valueOf(id));
                    }
                }
            } catch (Exception e) {
                AppLog.error("MusicPlayer", e.getMessage());
            }
        }
        return ids;
    }

    public int getBufferPercent() {
        if (PlayerServiceHelper.isPlayerServiceOpen()) {
            try {
                return PlayerServiceHelper.service.getBufferPercent();
            } catch (Exception e) {
                AppLog.error("MusicPlayer", e.getMessage());
            }
        }
        return 0;
    }

    public int getVersion() {
        if (PlayerServiceHelper.isPlayerServiceOpen()) {
            try {
                return PlayerServiceHelper.service.getRepeatMode();
            } catch (RemoteException e) {
                AppLog.error("MusicPlayer", e.getMessage());
            }
        }
        return 0;
    }

    /**
     * Null when the service is closed, the position is rejected, or the call throws.
     */
    public SongInfomation getSongAt(int pos) {
        try {
            if (PlayerServiceHelper.isPlayerServiceOpen()) {
                return PlayerServiceHelper.service.getSongAt(pos);
            } else
                mRemoteCallback.e("MusicPlayer", "setPlayMode: QQPlayerServiceNew is not open!!");
        } catch (Exception e) {
            AppLog.error("MusicPlayer", e.getMessage());
        }
        return null;
    }

    /**
     * getTotalLength, getDuration, getBufferedLength and getCurrTime all return 0 when the service
     * is closed or the call throws, so 0 is ambiguous to callers.
     */
    public long getTotalLength() {
        try {
            if (PlayerServiceHelper.isPlayerServiceOpen()) {
                return PlayerServiceHelper.service.getTotalLength();
            }
        } catch (Exception e) {
            AppLog.error("MusicPlayer", e.getMessage());
        }
        return 0;
    }

    public long getDuration() {
        try {
            if (PlayerServiceHelper.isPlayerServiceOpen()) {
                return PlayerServiceHelper.service.getDuration();
            }
        } catch (Exception e) {
            AppLog.error("MusicPlayer", e.getMessage());
        }
        return 0;
    }

    /**
     * Registers the log sink first so log lines from the play-listener registration are already
     * forwarded. mInited becomes true only when both registrations succeed.
     */
    public void connect() {
        if (PlayerServiceHelper.isPlayerServiceOpen()) {
            try {
                PlayerServiceHelper.service.registerNetListener(mRemoteCallback);

                PlayerServiceHelper.service.registerPlayListener(mEventListenerProvider, mServiceCallback);

                mRemoteCallback.i("MusicPlayer", "MusicPlayer is inited");
                mInited = true;
            } catch (RemoteException e) {
                AppLog.error("MusicPlayer", e.getMessage());
            }
        }

        // Runs even when the service is closed or registration failed; in that case updateAll only
        // logs an error and leaves the cache unchanged.
        updateAll();

    }

    /**
     * The list set-up and the start of playback are left entirely to MusicPlayerUtil.initPlayList.
     */
    public void playPlaylist(List<SongInfomation> playlist, SongInfomation selectedSong, int playPos, int startFrom, long playFolderId) {
        MusicPlayerUtil.initPlayList(playlist, selectedSong, playPos, startFrom, playFolderId);
    }

    public boolean isSeekable() {
        if (PlayerServiceHelper.isPlayerServiceOpen()) {
            try {
                return PlayerServiceHelper.service.isSeekable();
            } catch (Exception e) {
                AppLog.error("MusicPlayer", e.getMessage());
            }
        }
        return false;
    }

    public boolean isPaused() {
        if (PlayerServiceHelper.isPlayerServiceOpen()) {
            try {
                return PlayerServiceHelper.service.isPaused();
            } catch (Exception e) {
                AppLog.error("MusicPlayer", e.getMessage());
            }
        }
        return false;
    }

    public boolean isRepeating() {
        if (PlayerServiceHelper.isPlayerServiceOpen()) {
            try {
                return PlayerServiceHelper.service.isRepeating();
            } catch (Exception e) {
                AppLog.error("MusicPlayer", e.getMessage());
            }
        }
        return false;

    }

    public SongInfomation getNextSongInfo() {
        if (PlayerServiceHelper.isPlayerServiceOpen()) {
            try {
                return PlayerServiceHelper.service.getCurrentSong();
            } catch (RemoteException e) {
                AppLog.error("MusicPlayer", e.getMessage());
            }
        }
        return null;
    }

    /**
     * Tells the player service the outcome of the URL query for this song, so that a playback
     * waiting on it starts or fails.
     */
    public void notifyUrlResult(SongInfomation song, boolean success, int errorCode) {
        try {
            if (PlayerServiceHelper.isPlayerServiceOpen())
                PlayerServiceHelper.service.addSongWithFlags(song, success, errorCode);
            else
                mRemoteCallback.e("MusicPlayer", "notifyUrlResult: QQPlayerServiceNew is not open!!");
        } catch (Exception e) {
            AppLog.error("MusicPlayer", e.getMessage());
        }
    }

    public void setPlayBitRate(int bitRate) {
        setQuality(bitRate);
    }

    /**
     * The bit rate the engine plays at, in kbps; 0 when the service is closed or the call fails.
     */
    public int getPlayQuality() {
        if (PlayerServiceHelper.isPlayerServiceOpen()) {
            try {
                return PlayerServiceHelper.service.getRepeatMode();
            } catch (RemoteException e) {
                AppLog.error("MusicPlayer", e.getMessage());
            }
        }
        return 0;
    }

    /**
     * The shuffle order of the service's play list; null when the service is closed or the call
     * fails.
     */
    public ArrayList<Integer> getShufflePlayList() {
        if (PlayerServiceHelper.isPlayerServiceOpen()) {
            try {
                PlayListInfo info = PlayerServiceHelper.service.getPlayListInfo();
                return info == null ? null : info.getShufflePlayList();
            } catch (RemoteException e) {
                AppLog.error("MusicPlayer", e.getMessage());
            }
        }
        return null;
    }

    /**
     * Runs the play-list size check and tells whether the cached list was replaced by it.
     */
    public boolean checkPlaylistRebuild() {
        // Keeps the current reference so a replacement by checkPlaylistChange can be detected by
        // identity.
        PlayListInfo before = mPlaylist;
        checkPlaylistChange();
        // True only when a new PlayListInfo was stored. Equal sizes, a null cache, or a failed
        // size query all leave the reference unchanged and give false.
        return mPlaylist != before;
    }

    public boolean hasShow2g3g() {
        return PlayStateHelper.isPlayingNow();
    }

    public void playSongNow(SongInfomation song){
        if (PlayerServiceHelper.isPlayerServiceOpen()) {
            try {
                PlayerServiceHelper.service.setCurrentSong(song);
            } catch (RemoteException e) {
                AppLog.error("MusicPlayer", e.getMessage());
            }
        }
    }

    /**
     * Looks up the song's index on the service and plays there, passing from as the source and
     * forceLocate as the manual flag. Both remote calls share one try block.
     */
    public void playPosition(SongInfomation song, boolean forceLocate, int from){
        try {
            if (PlayerServiceHelper.isPlayerServiceOpen()){
                PlayerServiceHelper.service.playAtPosition(PlayerServiceHelper.service.indexOfSong(song), from, forceLocate);
            }
            else
                mRemoteCallback.e("MusicPlayer", "playPos: QQMusicService is not open!!");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void pause(boolean fadeOut) {
        try {
            if (PlayerServiceHelper.isPlayerServiceOpen())
                PlayerServiceHelper.service.pause(fadeOut, 0);
            else
                mRemoteCallback.e("MusicPlayer", "pause: QQPlayerServiceNew is not open!!");
        } catch (Exception e) {
            AppLog.error("MusicPlayer", e.getMessage());
        }
    }

    /**
     * play, playNext, playAtPosition and playPrevious forward from unchanged and only log when the
     * service is closed.
     */
    public void play(int from) {

        try {
            if (PlayerServiceHelper.isPlayerServiceOpen())
                PlayerServiceHelper.service.play(from);
            else
                mRemoteCallback.e("MusicPlayer", "play: QQPlayerServiceNew is not open!!");
        } catch (Exception e) {
            AppLog.error("MusicPlayer", e.getMessage());
        }
    }

    public void playNext(int from) {

        try {
            if (PlayerServiceHelper.isPlayerServiceOpen())
                PlayerServiceHelper.service.next(from);
            else
                mRemoteCallback.e("MusicPlayer", "playNext: QQPlayerServiceNew is not open!!");
        } catch (Exception e) {
            AppLog.error("MusicPlayer", e.getMessage());
        }
    }

    public void playAtPosition(int pos, int from, boolean manual) {

        try {
            if (PlayerServiceHelper.isPlayerServiceOpen())
                PlayerServiceHelper.service.playAtPosition(pos, from, manual);
            else
                mRemoteCallback.e("MusicPlayer", "playPos: QQPlayerServiceNew is not open!!");
        } catch (Exception e) {
            AppLog.error("MusicPlayer", e.getMessage());
        }
    }

    public void playPrevious(int from) {
        try {
            if (PlayerServiceHelper.isPlayerServiceOpen())
                PlayerServiceHelper.service.previous(from);
            else
                mRemoteCallback.e("MusicPlayer", "playPrev: QQPlayerServiceNew is not open!!");
        } catch (Exception e) {
            AppLog.error("MusicPlayer", e.getMessage());
        }
    }

    public void setQuality(int quality) {
        try {
            if (PlayerServiceHelper.isPlayerServiceOpen())
                PlayerServiceHelper.service.setQuality(quality);
            else
                mRemoteCallback.e("MusicPlayer", "playQuality: QQPlayerService is not open!!");
        } catch (Exception e) {
            AppLog.error("MusicPlayer", e.getMessage());
        }
    }

    public void setHasShow2g3g(boolean fFlow) {
        try {
            if (PlayerServiceHelper.isPlayerServiceOpen())
                PlayerServiceHelper.service.setHasShow2g3g(fFlow);
            else
                mRemoteCallback.e("MusicPlayer", "setHasShow2g3g: QQPlayerServiceNew is not open!!");
        } catch (Exception e) {
            AppLog.error("MusicPlayer", e.getMessage());
        }

    }

    /**
     * Builds the PlayListInfo locally with its source type and id, then hands it to
     * MusicPlayerUtil to load and start at position.
     */
    public void playList(List<SongInfomation> songItems, int position, int startPosition, int playAction, int sourceType, long sourceId) {

        PlayListInfo playlist = new PlayListInfo();
        playlist.setPlayList(songItems);
        playlist.setSourceInfo(sourceType, sourceId);
        MusicPlayerUtil.playListAndPlayAt(playlist, position, startPosition, playAction);
    }

    /**
     * Re-registers the progress stub on every add (reReg is true) before storing the listener. A
     * null listener or one already present is ignored, so each listener receives each update once.
     */
    public void addProgressListener(ProgressListener listener) {
        bindService(true);

        synchronized (mListenerLock) {
            if (listener != null && !mProgressListeners.contains(listener))
                mProgressListeners.add(listener);
        }
    }

    /**
     * Callbacks arrive from mProgressCallback while mListenerLock is held, so an implementation
     * that waits on another thread which calls add or removeProgressListener can deadlock.
     */
    public interface ProgressListener {
        void progressChanged(final long position, final long duration, final long totalSize, final long bpi);
    }

    public void refreshNotification() {
        if (PlayerServiceHelper.isPlayerServiceOpen()) {
            try {
                PlayerServiceHelper.service.refreshNotification();
            } catch (RemoteException e) {
                AppLog.error("MusicPlayer", e.getMessage());
            }
        }
    }

    /**
     * Inserts the wrapped list into the service's play list at pos; the cached mPlaylist changes
     * only when a later list or song callback arrives.
     */
    public void addSongList(ArrayList<SongInfomation> list, int pos) {
        try {
            if (PlayerServiceHelper.isPlayerServiceOpen()) {
                PlayListInfo playlist = new PlayListInfo();
                playlist.setPlayList(list);
                PlayerServiceHelper.service.addSongList(playlist, pos);
            } else {
                mRemoteCallback.e("MusicPlayer", "addSongList: QQPlayerServiceNew is not open!!");
            }
        } catch (Exception e) {
            AppLog.error("MusicPlayer", e.getMessage());
        }
    }

    public interface ErrorListener {

        public void onError(int notiType, int which, int what, String extra);
    }

    /**
     * Adds without checking for duplicates; an error listener added twice is called twice.
     */
    public void addErrorListener(ErrorListener errorListener) {
        if (mErrorListeners != null) {
            mErrorListeners.add(errorListener);
        }
    }

    public void addSong(SongInfomation song, int pos) {
        try {
            if (PlayerServiceHelper.isPlayerServiceOpen())
                PlayerServiceHelper.service.addSong(song, pos);
            else
                mRemoteCallback.e("MusicPlayer", "addSong: QQPlayerServiceNew is not open!!");
        } catch (Exception e) {
            AppLog.error("MusicPlayer", e.getMessage());
        }
    }

    /**
     * Callbacks run on the handler thread on TV and on the service callback thread elsewhere,
     * never on the main thread unless one of those is it.
     */
    public interface PlayStateListener {

        /**
         * 播放状态的改变
         */
        void onPlayStateChange(int state);

        /**
         * 播放歌曲变换
         */
        void onPlaySongChange();

        /**
         * 播放列表变换
         */
        void onPlayListChange();

        /**
         * 播放模式的变换
         */
        void onPlayModeChange();

        /**
         * seek 完成
         */
        void onSeekChange(int position);

        /**
         * 开始播放
         */
        void onPlayStart();
    }

    /**
     * 添加歌曲播放状态改变的监听
     */
    public void addPlayStateListener(PlayStateListener l) {
        // The lock only serialises writers; readers take the volatile reference and never lock. A
        // null listener is stored as given.
        if (mPlayStateListeners != null) {
            synchronized (mListenerLock) {
                ArrayList<PlayStateListener> copy = new ArrayList<PlayStateListener>(mPlayStateListeners);
                copy.add(l);
                mPlayStateListeners = copy;
            }
        }
    }

    /**
     * 当前歌曲变化时，判断播放队列大小变化，如果有，刷新
     */
    public final void checkPlaylistChange() {
        try {
            // Uses the service without checking whether it is open; if it is not, the exception is
            // caught and logged below.
            int size = PlayerServiceHelper.service.getPlayListSize();
            // Compares sizes only. With 10 songs cached and 12 on the service, a new PlayListInfo
            // replaces mPlaylist; a same-sized list with different songs is kept, and a null cache
            // is never filled here.
            if (mPlaylist != null && size != mPlaylist.getPlayListSize()) {
                List<SongInfomation> list = MusicPlayerUtil.getCurrentPlayList();
                PlayListInfo newPlayList = new PlayListInfo();
                newPlayList.setPlayList(list);
                mRemoteCallback.i("MusicPlayer", "playlist change! newPlayList: " + newPlayList.getPlayListSize());
                mPlaylist = newPlayList;
            }
        } catch (Exception e) {
            AppLog.error("MusicPlayer", e.getMessage());
        }
    }

    public void next() {
        if (PlayerServiceHelper.isPlayerServiceOpen()) {
            try {
                PlayerServiceHelper.service.pause();
            } catch (Exception e) {
                AppLog.error("MusicPlayer", e.getMessage());
            }
        }
    }

    public void prev() {
        if (PlayerServiceHelper.isPlayerServiceOpen()) {
            try {
                PlayerServiceHelper.service.playNext();
            } catch (RemoteException e) {
                AppLog.error("MusicPlayer", e.getMessage());
            }
        }
    }

    /**
     * With reReg false, registration is attempted only until one succeeds; with true it is always
     * attempted. A closed service leaves mProgressRegistered false, so a later call retries.
     */
    public void bindService(boolean reReg) {
        if (!mProgressRegistered || reReg) {
            if (PlayerServiceHelper.isPlayerServiceOpen()) {
                try {
                    PlayerServiceHelper.service.registerStateListener(mProgressCallback);
                    mProgressRegistered = true;
                } catch (Exception e) {
                    AppLog.error("MusicPlayer", e.getMessage());
                }
            }
        }
    }

    /**
     * The local cached list is emptied first, even when the service is closed and the remote clear
     * is skipped.
     */
    public void clearPlaylist() {
        try {
            if (mPlaylist != null) {
                mPlaylist.clearPlayList();
            }
            if (PlayerServiceHelper.isPlayerServiceOpen())
                PlayerServiceHelper.service.clearPlaylist();
            else
                mRemoteCallback.e("MusicPlayer", "clearPlaylist: QQPlayerServiceNew is not open!!");
        } catch (Exception e) {
            AppLog.error("MusicPlayer", e.getMessage());
        }
    }

    /**
     * Takes the lock so removal cannot run while a progress dispatch is iterating.
     */
    public void removeProgressListener(ProgressListener listener) {
        synchronized (mListenerLock) {
            if (listener != null && mProgressListeners.contains(listener))
                mProgressListeners.remove(listener);
        }
    }

    public void deleteNotification() {
        if (PlayerServiceHelper.isPlayerServiceOpen()) {
            try {
                PlayerServiceHelper.service.deleteNotification();
            } catch (RemoteException e) {
                AppLog.error("MusicPlayer", e.getMessage());
            }
        }
    }

    public void stopService() {
        if (PlayerServiceHelper.isPlayerServiceOpen()) {
            try {
                PlayerServiceHelper.service.release();
            } catch (Exception e) {
                AppLog.error("MusicPlayer", e.getMessage());
            }
        }
    }

    public void deleteSong(SongInfomation song) {
        try {
            if (PlayerServiceHelper.isPlayerServiceOpen())
                PlayerServiceHelper.service.deleteSong(song);
            else
                mRemoteCallback.e("MusicPlayer", "deleteSong: QQPlayerServiceNew is not open!!");
        } catch (Exception e) {
            AppLog.error("MusicPlayer", e.getMessage());
        }
    }

    public void resume(boolean fadeIn) {

        try {
            if (PlayerServiceHelper.isPlayerServiceOpen())
                PlayerServiceHelper.service.resume(fadeIn);
            else
                mRemoteCallback.e("MusicPlayer", "Exception on resume is not open!!");
        } catch (Exception e) {
            AppLog.error("MusicPlayer", e.getMessage());
        }
    }

    public void deleteSongs(ArrayList<SongInfomation> songs) {
        try {
            if (PlayerServiceHelper.isPlayerServiceOpen())
                PlayerServiceHelper.service.deleteSongs(songs);
            else
                mRemoteCallback.e("MusicPlayer", "deleteSong: QQPlayerServiceNew is not open!!");
        } catch (Exception e) {
            AppLog.error("MusicPlayer", e.getMessage());
        }
    }

    public void seekTo(long pos, int from) {
        if (PlayerServiceHelper.isPlayerServiceOpen()) {
            try {
                PlayerServiceHelper.service.seek(pos, from);
            } catch (RemoteException e) {
                AppLog.error("MusicPlayer", e.getMessage());
            }
        }
    }

    /**
     * Unregisters both stubs in one try, so if the first remote call throws, the second is
     * skipped. The progress flag is cleared either way.
     */
    public void disconnect() {

        if (PlayerServiceHelper.isPlayerServiceOpen()) {
            try {
                PlayerServiceHelper.service.unregisterPlayListener(mEventListenerProvider, mServiceCallback);
                PlayerServiceHelper.service.unregisterStateListener(mProgressCallback);
            } catch (RemoteException e) {
                AppLog.error("MusicPlayer", e.getMessage());
            }
        }
        // Lets a later bindService register the progress stub again.
        mProgressRegistered = false;
        if (mHandlerThread != null) {
            // quitSafely, on API 18 and above, handles messages already due before stopping; quit
            // drops all pending ones. After either, new messages to mHandler are no longer
            // processed, and this instance does not restart the thread.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                mHandlerThread.quitSafely();
            } else {
                mHandlerThread.quit();
            }
        }
    }

    public void setListenerRegistered(boolean register) {
        if (PlayerServiceHelper.isPlayerServiceOpen()) {
            try {
                PlayerServiceHelper.service.setListenerEnabled(register);
            } catch (RemoteException e) {
                AppLog.error("MusicPlayer", e.getMessage());
            }
        }
    }

    /**
     * Falls back to 0 when the service is closed or the call fails, which is also a valid index.
     */
    public int getPlaylistIndex() {
        if (PlayerServiceHelper.isPlayerServiceOpen()) {
            try {
                return PlayerServiceHelper.service.getPlaylistIndex();
            } catch (RemoteException e) {
                AppLog.error("MusicPlayer", e.getMessage());
            }
        }
        return 0;
    }

    /**
     * Registered only while the service is open; otherwise the handler is dropped without logging.
     */
    public void setUrlHandler(IHandleUrlInterface l) {
        if (PlayerServiceHelper.isPlayerServiceOpen()) {
            try {
                PlayerServiceHelper.service.registerDataListener(l);
            } catch (Exception e) {
                AppLog.error("MusicPlayer", e.getMessage());
            }
        }
    }

    public void setShuffle(boolean shuffle) {
        if (PlayerServiceHelper.isPlayerServiceOpen()) {
            try {
                PlayerServiceHelper.service.setShuffle(shuffle);
            } catch (RemoteException e) {
                AppLog.error("MusicPlayer", e.getMessage());
            }
        }
    }

    public long getBufferedLength() {
        try {
            if (PlayerServiceHelper.isPlayerServiceOpen()) {
                return PlayerServiceHelper.service.getBufferedLength();
            }
        } catch (Exception e) {
            AppLog.error("MusicPlayer", e.getMessage());
        }
        return 0;
    }

    public long getCurrTime() {
        try {
            if (PlayerServiceHelper.isPlayerServiceOpen())
                return PlayerServiceHelper.service.getCurrTime();
        } catch (Exception e) {
            AppLog.error("MusicPlayer", e.getMessage());
        }
        return 0;
    }

    public void setFavorite(boolean favorite) {
        if (PlayerServiceHelper.isPlayerServiceOpen()) {
            try {
                PlayerServiceHelper.service.setCrossfade(favorite);
            } catch (RemoteException e) {
                AppLog.error("MusicPlayer", e.getMessage());
            }
        }
    }

    /**
     * Only sends the mode; mPlayMode updates when the service answers with onPlayModeChange.
     */
    public void setPlayMode(int mode) {

        try {
            if (PlayerServiceHelper.isPlayerServiceOpen())
                PlayerServiceHelper.service.setPlayMode(mode);
            else
                mRemoteCallback.e("MusicPlayer", "setPlayMode: QQPlayerServiceNew is not open!!");
        } catch (Exception e) {
            AppLog.error("MusicPlayer", e.getMessage());
        }
    }

}
