/*
 * Keeps the current play queue, the focused index and the current song, and drives a
 * PlayerController engine through them for playing, stepping, auto-advance at track end, pause,
 * resume, seek and quality switching. Engine callbacks arrive in onEvent, which decides whether to
 * prefetch the next song, advance, or stop, and then fans the event out to the registered
 * PlayEventCallback listeners. Play modes are plain ints: 104 and 105 walk the list's shuffle
 * order, 103 steps through list order, and 100 and 101 stop on a stepped advance. Playing,
 * stepping, jumping, seeking, quality switching and list loading pass a one-second debounce held
 * in safeAnchor. List access is guarded by playListLock and the listener lists by listenerLock.
 * Loading a new list plays the chosen song at once and completes the full copy on a background
 * thread.
 */
package app.player.shuffle;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.DeadObjectException;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.tencent.qqmusiccommon.util.ApnManager;
import com.tencent.qqmusic.innovation.common.util.thread.PriorityThreadPool;
import com.tencent.qqmusic.innovation.common.util.thread.ThreadPool;
import com.tencent.qqmusiccommon.ConfigPreferences;
import com.tencent.qqmusiccommon.storage.PlayerUtil4File;
import com.tencent.qqmusiccommon.storage.Util4File;
import com.tencent.qqmusicplayerprocess.service.QQPlayerServiceNew;
import com.tencent.qqmusicsdk.player.playlist.PlayEventListenerProvider;
import com.tencent.qqmusicsdk.player.playlist.PlayListInfo;
import com.tencent.qqmusicsdk.protocol.SongInfomation;

import app.log.AppLog;
import h.o.t.playback.PlaybackListener;
import app.audio.firstpiece.AudioPlayerManager;
import app.audio.firstpiece.PlayerController;
import app.player.PlayStateHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements PlaybackListener so the engine built in the constructor reports its events back into
 * onEvent, onVolumeChanged and onCommand.
 */
public class PlayListManager implements PlaybackListener {

    private static final String TAG = "PlayListManager";

    /**
     * Static and overwritten by every construction; it is the context used to register and later
     * unregister sdcardReceiver.
     */
    public static Context appContext;

    public PlayerController engine;
    /**
     * -1 means no song is focused; otherwise an index into the list order of playList, not into
     * the shuffle order, and callers that read a song at it assume it is in range.
     */
    public int playFocus = -1;

    /**
     * Final, so every reload copies into this same object rather than replacing it; read and write
     * it under playListLock.
     */
    public final PlayListInfo playList; // 当前播放列表
    /**
     * Filled chunk by chunk by setPartialPlayList, used as the fallback when a null list is passed
     * to the init methods, and reset to null in the finally blocks of initPlayList and
     * initListThenPlay.
     */
    public PlayListInfo pendingList = null; // 即将替换的列表

    // 其他辅助成员
    public final ArrayList<PlayEventCallback> listeners = new ArrayList<PlayEventCallback>();
    /**
     * Each map holds a single event-type-to-callback entry, so registerListener can keep at most
     * one callback per event type, mirrored in listeners, which is the list actually notified.
     */
    public final ArrayList<Map<Integer, PlayEventCallback>> listenerMaps = new ArrayList<Map<Integer, PlayEventCallback>>();
    /**
     * 1003 is a sentinel that makes getPlayState ask the engine; notifyStopped overwrites it with
     * 6 and playSongLogic puts 1003 back.
     */
    public int playState = 1003;
    public int playMode; // 播放模式
    public SongInfomation currentSong; // 当前播放的歌曲
    /**
     * Raised while initListThenPlay starts the chosen song and lowered once that first play
     * returns.
     */
    public boolean listLoading = false; // 标识是否正在load list
    /**
     * Debounce flag: a guarded action checks it, clears it, and calls resetSafeAnchor so
     * SafeAnchorTask sets it back one second later; while it is false those actions return 10.
     */
    public boolean safeAnchor = true; // 播放锚点，防止短时间内频繁操作
    public Thread playThread;
    public SafeAnchorTask safeAnchorTask;

    /**
     * List indices already played in the current pass; handleAutoNext and autoNext compare its
     * size with the list size to detect the end of the list, and every list change clears it.
     */
    public Set<Integer> playedIndices = new HashSet<Integer>();

    // 锁定播放列表
    public final Object listenerLock = new Object();
    public final Object playListLock = new Object();

    /**
     * Volatile because the background thread in initListThenPlay clears it while other threads
     * read it to refuse a second load.
     */
    public volatile boolean partialLoading = false;

    // 定时器
    public Timer timer = new Timer(true);

    /**
     * Once set, the mobile-data reminder in playWithNetworkCheck is not sent again until
     * setHasShown2g3g resets it.
     */
    public boolean hasShown2g3g = false;

    // 播放来源
    public int playSource = 0;

    /**
     * Set the first time the source-104 repeat in onEvent fires, so that repeat runs only once
     * while it stays set.
     */
    public boolean repeatTriggered = false;

    public PlayListManager(Context context) {

        appContext = context;

        playList = new PlayListInfo();

        // Passes this manager as the engine's listener, which is how engine events reach onEvent.
        engine = PlayerFactory.create(context, this);

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.tencent.qqmusiccar.ACTION_SDCARD_REMOVED_FOR_PLAYERQQMusicCar");
        try {
            AppLog.debug(TAG, " PlayListManager add receiver com.tencent.qqmusiccar.ACTION_SDCARD_REMOVED_FOR_PLAYERQQMusicCar");
            // A failed registration is only logged, leaving sdcardReceiver inactive; destroy
            // likewise swallows the matching unregister failure.
            appContext.registerReceiver(sdcardReceiver, filter);
        } catch (Exception e) {
        	AppLog.debug(TAG, " PlayListManager error: " + e.getMessage());
        }
    }

    /**
     * Volatile so the double-checked locking in getInstance never hands out a reference to a
     * half-built manager.
     */
    public static volatile PlayListManager instance;

    /**
     * The context is used only when the first instance is built; later calls ignore it and return
     * the existing manager.
     */
    public static PlayListManager getInstance(Context context) {
        if (instance == null) {
            synchronized (PlayListManager.class) {
                if (instance == null) {
                    instance = new PlayListManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Casts the engine, so it throws ClassCastException if the factory returned another
     * PlayerController type.
     */
    public AudioPlayerManager getEngineImpl() {
        return (AudioPlayerManager) engine;
    }

    // 退出程序
    public static void release() {
    	AppLog.info(TAG,"exitProgram");
        // Only drops the singleton reference; destroy is a separate call, and the next getInstance
        // builds a fresh manager.
        instance = null;
    }

    public int getFocusIndex() {
        return playFocus;
    }

    public int getPlayListSize() {
        synchronized (playListLock) {
            return playList.getPlayListSize();
        }
    }

    public int getPlayMode() {
        return playMode;
    }

    public SongInfomation getCurrentSong() {
        return currentSong;
    }

    /**
     * Registers a callback for the provider's event type, replacing whatever callback held that
     * type before.
     */
    public void registerListener(PlayEventListenerProvider provider, PlayEventCallback listener) {
        synchronized (listenerLock) {
            AppLog.info(TAG, "registerListener mPlaylistListeners = " + listeners.hashCode() + ", size = " + listeners.size());
            // Callbacks whose asBinder() is null are rejected, as are null providers.
            if (listener == null || listener.asBinder() == null ||
                    provider == null ||
                    listeners == null ||
                    listenerMaps == null) {
                AppLog.error(TAG, "[registerListener] listener==null?" + (listener == null));
                return;
            }

            boolean hasFound = false;
            PlayEventCallback prePlayEventCallback = null;
            Map<Integer, PlayEventCallback> hasExistMap = null;
            // The loop does not break, so if several maps carried this event type the last one
            // found is the one replaced.
            for (Map<Integer, PlayEventCallback> existMap : listenerMaps) {
                if (existMap.containsKey(provider.getEventType())) {
                    hasExistMap = existMap;
                    prePlayEventCallback = existMap.get(provider.getEventType());
                    hasFound = true;
                }
            }

            // Drops the old map for this event type before the new one is added, keeping one map
            // per type.
            if (hasExistMap != null && listenerMaps.contains(hasExistMap)) {
                listenerMaps.remove(hasExistMap);
            }
            AppLog.debug(TAG, "registerlistener id: " + provider.getEventType()
                    + " hasFound: " + hasFound);

            Map<Integer, PlayEventCallback> map = new HashMap<>();
            map.put(provider.getEventType(), listener);
            // The contains check compares maps by content, so an identical type-and-callback map
            // is not added twice.
            if (!listenerMaps.contains(map)) {
                listenerMaps.add(map);
                AppLog.debug(TAG, "mPlayListMapListeners.add: " + map);
            }
            // The callback previously bound to this type leaves the notified list, so a replaced
            // callback stops receiving events.
            if (prePlayEventCallback != null && listeners.contains(prePlayEventCallback)) {
                AppLog.debug(TAG, "mPlaylistListeners.remove: " + prePlayEventCallback);
                listeners.remove(prePlayEventCallback);
            }

            // The same callback object may be registered for several types but appears in
            // listeners once.
            if (!listeners.contains(listener)) {
                listeners.add(listener);
                AppLog.debug(TAG, "mPlaylistListeners.add: " + listener);
            }

            AppLog.debug(TAG, "mPlaylistListeners.size(): " + listeners.size() + " mPlayListMapListeners.size(): " + listenerMaps.size());
        }
    }

    // 移除监听器
    public void unregisterListener(PlayEventListenerProvider provider, PlayEventCallback listener) {
    	// Matches by the provider's event type only; the listener argument is checked for null but
    	// not compared, so whichever callback was registered for that type is removed.
    	AppLog.error(TAG, "unregisterListener:" + (provider == null ? "null" : provider.getEventType()) + " listener:" + listener);
        synchronized (listenerLock) {
            if (listener == null || listeners == null
                    || provider == null || listenerMaps == null) {
                return;
            }

            Map<Integer, PlayEventCallback> map = null;
            for (Map<Integer, PlayEventCallback> callbackMap : listenerMaps) {
                Set<Integer> keySet = callbackMap.keySet();
                for (Integer eventType : keySet) {
                    // The key is unboxed, so this compares event type values rather than Integer
                    // identity.
                    if (eventType == provider.getEventType()) {
                        PlayEventCallback playlistListener = callbackMap.get(eventType);
                        if (listeners.contains(playlistListener)) {
                            listeners.remove(playlistListener);
                        }
                        map = callbackMap;
                    }
                }
            }

            // Removes the last map that matched the event type; the callback itself was already
            // dropped from listeners inside the loop.
            if (map != null && listenerMaps.contains(map))
                listenerMaps.remove(map);

        }
    }

    /**
     * Called from the notify loops with the callback that threw DeadObjectException; null or
     * unknown callbacks are ignored, and only the first map holding the callback as a value is
     * removed.
     */
    public final void removeDeadListener(PlayEventCallback listener) {
    	AppLog.info(TAG, "unregisterListener: " + listener);
        // Java monitors are reentrant, so taking listenerLock again from inside a notify loop that
        // already holds it does not block.
        synchronized (listenerLock) {
            if (listener == null || listeners == null
                    || !listeners.contains(listener)
                    || listenerMaps == null) {
                return;
            }

            listeners.remove(listener);
            Map<Integer, PlayEventCallback> map = null;
            for (Map<Integer, PlayEventCallback> callbackMap : listenerMaps) {
                if (callbackMap.containsValue(listener)) {
                    map = callbackMap;
                    break;
                }
            }
            if (map != null && listenerMaps.contains(map))
                listenerMaps.remove(map);
        }
    }

    /*********************************
     * 播放模式相关，自动跳歌
     ***************************************************/
    public Handler autoNextHandler = new Handler() {
        // Plays whatever playFocus names when the message is handled, so the focus moved by
        // handleAutoNext 100 ms earlier is what gets played with source 1001; the no-argument
        // Handler posts to the looper of the thread that built the manager.
        @Override
        public void handleMessage(Message msg) {
            try {
                synchronized (playListLock) {
                    // 这里是需要播放的歌
                    SongInfomation song = playList.getSongInfo(playFocus);
                    playWithNetworkCheck(song, 1001);
                }
            } catch (Exception e) {
                AppLog.printStackTrace(TAG, e);
            }
        }

    };

    public void setSongBitRate(int bitRate) {
        engine.setPlayMode(bitRate);
    }

    /**
     * Walks the list from its last element to its first, removing each song without per-song
     * notifications, then sends one song-changed and one playlist-changed event for the whole
     * batch.
     */
    public void removeSongs(ArrayList<SongInfomation> songList) {
        if (songList != null && songList.size() > 0) {
            int i = songList.size();
            while (i > 0) {
                removeSong(songList.get(i - 1), false);
                i--;
            }
            notifyPlaySongChanged();
            notifyPlaylistChanged();
        }
    }

    /**
     * Takes one of three paths: removing the playing current song stops it and plays a neighbour,
     * removing a non-playing current song moves the focus and stays stopped, and removing any
     * other song only re-finds the current song's index.
     */
    public void removeSong(SongInfomation s, boolean notifyListener) {
        // 清空已播放记录
        playedIndices.clear();
        // 将歌曲从当前歌单中移除
        int position = indexOfSong(s);
        // A song that is not in the list returns before anything changes, so no notification is
        // sent.
        if (position < 0) {
            return;
        }
        if (s != null && s.equals(currentSong)) {
            // 如果播放的歌曲正好是当前播放的歌曲
            boolean removed;
            synchronized (playListLock) {
                removed = playList.eraseSong(position);
            }
            if (removed) {
                if (PlayStateHelper.isPlayingSongState(getPlayState())) {
                    stopPlaying();
                    int playListSize = 0;
                    synchronized (playListLock) {
                        playListSize = playList.getPlayListSize();
                    }
                    // The list is now empty, so the focus and current song are cleared and the
                    // method returns before playing anything.
                    if (playListSize <= 0) {
                        playFocus = -1;
                        currentSong = null;
                        if (notifyListener) {
                            notifyPlaySongChanged();
                            notifyPlaylistChanged();
                        }
                        return;
                    }
                    int index = 0;
                    synchronized (playListLock) {
                        // Modes 103 and 101 reuse the removed slot: erasing position 3 of five
                        // songs leaves four, and 3 % 4 = 3 is the song that followed; erasing
                        // position 4 gives 4 % 4 = 0 and wraps to the start. Other modes take the
                        // shuffle focus mapped back to a list index.
                        if (getPlayMode() != 103
                                && getPlayMode() != 101) {
                            index = getCurrentIndexInPlayList();
                        } else {
                            index = (position) % playList.getPlayListSize();
                        }
                    }
                    // Goes through playAtSafely with the debounce, so when safeAnchor is already
                    // cleared this returns 10 and nothing plays.
                    playAt(index, 4004, false);
                } else {
                    // 计算下一首歌的位置
                    int newIndex = 0;
                    int playListSize = 0;
                    synchronized (playListLock) {
                        playListSize = playList.getPlayListSize();
                    }
                    if (playListSize > 0) {
                        synchronized (playListLock) {
                            // Same wrap as the playing case: erasing the last of four songs leaves
                            // three and 3 % 3 = 0 focuses the first.
                            newIndex = (position) % playList.getPlayListSize();
                        }
                    } else {
                        newIndex = -1;
                    }
                    playFocus = newIndex;
                    if (playFocus != -1) {
                        synchronized (playListLock) {
                            currentSong = playList.getSongInfo(playFocus);
                        }
                    } else {
                        currentSong = null;
                    }
                    // Stops after the focus has moved, so listeners see the new current song
                    // together with the stopped state.
                    stopPlaying();
                    // 通知监听器, 歌曲变化了
                    if (notifyListener) {
                        notifyPlaySongChanged();
                    }
                }
            }
        } else {
            synchronized (playListLock) {
                playList.eraseSong(position);
                // Erasing an earlier index shifts the current song down, so its index is looked up
                // again: focus 5 with index 2 erased becomes 4.
                playFocus = indexOfSong(currentSong);
            }
        }
        if (notifyListener) {
            // 通知监听器, 歌单变化了
            notifyPlaylistChanged();
        }
    }

    /**
     * Entry point for engine events; Stat is unboxed as an Integer in every branch, so it must be
     * a non-null Integer.
     */
    @Override
    public void onEvent(int Progress, int BufferPer, Object Stat) {
    	AppLog.verbose(TAG, "notifyEvent what = " + Progress + ",subWhat = " + BufferPer
                + ",ex = " + Stat);
        // Event 4 outside mode 101 prefetches the next song: its availability and bit rate are
        // asked of the player service's URL handler before the engine is told about it through
        // canPlay2.
        if (Progress == 4
                && (playMode != 101)) {
            SongInfomation song = getNextSong();
            if (song != null) {
                int bitRate;
                try {
                    song.setAvailable(QQPlayerServiceNew.getHandleUrlInterface().canPlay(song));
                    bitRate = QQPlayerServiceNew.getHandleUrlInterface().onHandleSongBitRate(song);
                } catch (Exception e) {
                    AppLog.debug("RecentPlayInfo", "notifyEvent error =" + e.getMessage());
                    // A DeadObjectException means the remote service is gone, so it is restarted
                    // and the prefetch still runs with bit rate 0.
                    if (e instanceof DeadObjectException) {
                        QQPlayerServiceNew.restartMainService();
                    }
                    bitRate = 0;
                }
                // 下载一首
                engine.canPlay2(song, bitRate);
            }
        }

        // Event 1 advances without adding the focus to playedIndices.
        if (Progress == 1) {
            autoNext(false, 1001);
        }
        // Stats 12, 122 and 123 take the deferred advance path of handleAutoNext.
        if (((Integer) Stat == 12)
                || ((Integer) Stat == 122)
                || ((Integer) Stat == 123)) {
        	AppLog.error(TAG, "playState = " + ((Integer) Stat).intValue());
            handleAutoNext();
        }

        // When the last play came from source 104, stat 5 triggers one stepped advance, guarded by
        // repeatTriggered.
        if (((Integer) Stat) == 5) {
            int source = playSource;
            if (source == 104
                    && !repeatTriggered) {
                repeatTriggered = true;
                autoNext(true, source);
            }
        }

        // Every event is forwarded to the listeners after the branches above, whatever they
        // decided.
        notifyEventChanged(Progress, BufferPer, ((Integer) Stat).intValue());
    }

    /**
     * Decides whether playback continues after a track ends, returning true only when a next song
     * was scheduled.
     */
    public final boolean handleAutoNext() {
        if (playMode == 101
                || playMode == 100) {
            stopPlaying();
            return false;
        }

        // The finished focus is recorded first; with three songs, once focuses 0, 1 and 2 are all
        // in the set the size matches and the list ends instead of wrapping.
        playedIndices.add(playFocus);
        synchronized (playListLock) {
            if (playedIndices.size() == playList.getPlayListSize()) {
                notifyPlayListEnd();
                AppLog.info(TAG, "isAutoNext playListEnd");
                return false;
            }
        }

        // Mode 103 steps forward in list order, 104 and 105 step through the shuffle order, and
        // any other mode ends the list.
        switch (playMode) {
            case 103:
                rebuildPlayFocus(false, true);
                break;
            case 104:
            case 105:
                rebuildPlayFocus(true, true);
                break;
            default:
                notifyPlayListEnd();
                return false;
        }

        AppLog.info(TAG, "isAutoNext --> playMode: " + playMode + " playFocus: "
                + playFocus);
        // The next song is played through autoNextHandler after 100 ms rather than directly inside
        // the engine callback.
        autoNextHandler.sendEmptyMessageDelayed(0, 100);

        return true;
    }

    /**
     * Sends onError with the code and message to every listener, passing 0 as the middle argument.
     */
    public final void notifyError(int Progress, String msg) {
        AppLog.verbose(TAG, "notifyBackEventChanged what = " + Progress + ",ex = "
                + msg);
        synchronized (listenerLock) {
            // Only the last callback that threw DeadObjectException is remembered and removed
            // after the loop, because removing from listeners inside the for-each would throw
            // ConcurrentModificationException; the other notify methods follow the same pattern.
            PlayEventCallback deadListener = null;
            if (listeners != null) {
                for (PlayEventCallback listener : listeners) {
                    try {
                        listener.onError(Progress, 0, msg);
                    } catch (Exception e) {
                    	AppLog.error(TAG, "[notifyBackEventChanged] " + e.toString());
                        if (e instanceof DeadObjectException) {
                            deadListener = listener;
                        }
                    }
                }
                // 在循环结束后，再删除失效的listener
                removeDeadListener(deadListener);
            }
        }
    }

    /**
     * Event 2 is interpreted before forwarding: sub-event 4 with stat 4, or sub-event 3 with stat
     * -4, advances with source 2001; sub-event 4 with any other stat stops, except stat 5 after a
     * source-104 play; sub-events other than 1, 2 and 3 stop.
     */
    public final void notifyEventChanged(int Progress, int BufferPer, int Stat) {
    	AppLog.verbose(TAG, "notifyEventChanged what = " + Progress + ",subWhat = "
                + BufferPer + ",ex = " + Stat);

        if (Progress == 2) {
            if (BufferPer == 4) {
                if (Stat == 4) {
                    autoNext(true, 2001);
                } else if (playSource != 104 || Stat != 5) {
                    notifyStopped();
                }
            } else if (BufferPer != 3 && BufferPer != 1 && BufferPer != 2) {
                notifyStopped();
            } else if (BufferPer == 3 && Stat == -4) {
                autoNext(true, 2001);
            }
        }

        // Listeners are called while listenerLock is held, so a slow callback delays every other
        // notify and any register or unregister call.
        synchronized (listenerLock) {
            PlayEventCallback deadListener = null;
            if (listeners != null) {
                for (PlayEventCallback listener : listeners) {
                    try {
                        listener.onPlayEvent(Progress, BufferPer, Stat);
                    } catch (Exception e) {
                    	AppLog.error(TAG, "[notifyEventChanged] " + e.toString());
                        if (e instanceof DeadObjectException) {
                            deadListener = listener;
                        }
                    }
                }
                // 在循环结束后，再删除失效的listener
                removeDeadListener(deadListener);
            }
        }
    }

    /**
     * Stops the engine before broadcasting event 7, so listeners already see the stopped state
     * when they hear the list ended.
     */
    public final void notifyPlayListEnd() {
        stopPlaying();
        notifyEventChanged(7, 0, 0);
    }

    /**
     * Same dead-callback handling as notifyError, calling onPlayListChange on each listener.
     */
    public final void notifyPlaylistChanged() {
    	AppLog.info(TAG, "notifyPlaylistChanged");
        synchronized (listenerLock) {
            PlayEventCallback deadListener = null;
            if (listeners != null) {
                for (PlayEventCallback listener : listeners) {
                    try {
                    	AppLog.info(TAG, "[notifyPlaylistChanged] listener "
                                + listener);
                        listener.onPlayListChange();
                    } catch (Exception e) {
                    	AppLog.error(TAG, "[notifyPlaylistChanged] "
                                + e.toString());
                        if (e instanceof DeadObjectException) {
                            deadListener = listener;
                        }
                    }
                }
                // 在循环结束后，再删除失效的listener
                removeDeadListener(deadListener);
            }
        }
    }

    /**
     * After the listeners run, a prefetch of upcoming song URLs is submitted to the thread pool,
     * outside listenerLock.
     */
    public final void notifyPlaySongChanged() {
    	AppLog.info(TAG, "notifyPlaySongChanged");
        synchronized (listenerLock) {
        	AppLog.info(TAG, "mPlaylistListeners size: " + (listeners == null ? "null" : listeners.size()));
            PlayEventCallback deadListener = null;
            if (listeners != null) {
                for (PlayEventCallback listener : listeners) {
                    try {
                    	AppLog.info(TAG, "[notifyPlaySongChanged] listener:" + listener);
                        listener.onPlaySongChange();
                    } catch (Exception e) {
                    	AppLog.error(TAG, "[notifyPlaySongChanged] " + e.toString());
                        if (e instanceof DeadObjectException) {
                            deadListener = listener;
                        }
                    }
                }
                // 在循环结束后，再删除失效的listener
                removeDeadListener(deadListener);
            }
        }
        //用于预加载接口
        PriorityThreadPool.getDefault().submit(new ThreadPool.Job<Object>() {
            @Override
            public Object run(ThreadPool.JobContext jc) {
                prefetchVkeyUrls();
                return null;
            }
        });
    }

    /**
     * Passes the state value straight to onPlayStateChange; notifyStopped reaches here through
     * onVolumeChanged with 6.
     */
    public final void notifyStateChanged(int state) {
        AppLog.info(TAG, "notifyStateChanged");
        synchronized (listenerLock) {
            PlayEventCallback deadListener = null;
            if (listeners != null) {
                for (PlayEventCallback listener : listeners) {
                    try {
                        listener.onPlayStateChange(state);
                    } catch (Exception e) {
                    	AppLog.error(TAG, "[notifyStateChanged] " + e.toString());
                        if (e instanceof DeadObjectException) {
                            deadListener = listener;
                        }
                    }
                }
                // 在循环结束后，再删除失效的listener
                removeDeadListener(deadListener);
            }
        }
    }

    /**
     * Sent by setPlayMode after the new mode is stored, so listeners reading getPlayMode see the
     * new value.
     */
    public final void notifyPlayModeChanged() {
    	AppLog.info(TAG, "notifyPlayModeChanged");
        synchronized (listenerLock) {
            PlayEventCallback deadListener = null;
            if (listeners != null) {
                for (PlayEventCallback listener : listeners) {
                    try {
                        listener.onPlayModeChange();
                    } catch (Exception e) {
                    	AppLog.error(TAG, "[notifyPlayModeChanged] "
                                + e.toString());
                        if (e instanceof DeadObjectException) {
                            deadListener = listener;
                        }
                    }
                }
                // 在循环结束后，再删除失效的listener
                removeDeadListener(deadListener);
            }
        }
    }

    /**
     * Appends at the end of the list, telling addToPlayList to fold the songs into the shuffle
     * order in modes 104 and 105; the notification is sent while playListLock is still held.
     */
    public void appendPlayList(PlayListInfo songList, int playSource) {
        boolean isShuffle = false;
        if (songList != null && songList.getPlayListSize() > 0) {
            synchronized (playListLock) {
                if (playMode == 104
                        || playMode == 105) {
                    isShuffle = true;
                }
                playList.addToPlayList(songList.getPlayList(),
                        playList.getPlayListSize(), isShuffle);
                notifyPlaylistChanged();
            }
        }
    }

    /**
     * Places a song directly after the focused one, moving it if it is already queued and keeping
     * playFocus on the same current song.
     */
    public void insertNextSong(SongInfomation songInfo, int playAction) {
        SongInfomation currentSong = getCurrentSong();
        // Inserting the current song is a no-op and sends no notification.
        if (currentSong != null && currentSong.equals(songInfo)) {
            return;
        }
        // Flags the passed object; in the already-next case the stored copy is flagged instead,
        // and playSongLogic clears the flag once the song is played.
        songInfo.setInsertedNext(true);

        SongInfomation insertedSongInfo;
        synchronized (playListLock) {
            // 判断即将加入队列的歌曲是否已经在播放队列中
            int indexOfInsertedSong = playList.indexOfSong(songInfo);
            if (indexOfInsertedSong < 0) {
                // 不在播放队列中
                playList.addSongAt(playFocus + 1, songInfo);
            } else {
                // 已经在播放队列中
                if (indexOfInsertedSong < playFocus) {
                    // 1、即将加入队列的歌曲位于当前播放的歌曲之前
                    playList.addSongAt(playFocus + 1, songInfo);
                    // Worked case: focus 5 and the song at 2. Adding at 6 then removing index 2
                    // shifts everything after it down, so the current song moves to 4 and the
                    // inserted copy to 5, which is why the focus is decremented.
                    playList.removeSongAt(indexOfInsertedSong);
                    --playFocus;
                    AppLog.info(TAG, "mPlayFocus change: " + playFocus);
                } else {
                    // 2、即将加入队列的歌曲位于当前播放的歌曲之后
                    if (indexOfInsertedSong == playFocus + 1) {
                        // 2.1、刚好是下一首歌
                        insertedSongInfo = playList
                                .getSongInfo(indexOfInsertedSong);
                        // The song is already next, so only its stored copy is flagged and the
                        // list order is untouched.
                        insertedSongInfo.setInsertedNext(true);
                    } else {
                        // 2.2、不是下一首歌
                        playList.removeSongAt(indexOfInsertedSong);
                        playList.addSongAt(playFocus + 1, songInfo);
                    }
                }
            }
        }
        notifyPlaylistChanged();
    }

    // 副本初始化播放列表
    public int initPlayList(PlayListInfo songList, SongInfomation selectSong,
                            boolean isIgnoreOrder, int source) {
        // Returns 10 when debounced (sources 104 and 106 are exempt, and the flag is only checked
        // here, not cleared), 7 when no list is available, 9 when nothing would change, otherwise
        // initList's result; a 0 result sends a song-changed event.
        int nRet = 0;
        try {
            // 判断当前播放入口是否有效
            if (!safeAnchor && source != 104
                    && source != 106) {
                nRet = 10;
                notifyError(nRet, "initPlayList PLAY_ERR_CANNT_PLAY_OTHER");
                return nRet;
            }
            if (songList == null) {
                songList = pendingList;
            }
            if (songList == null) {
                nRet = 7;
                notifyError(nRet, "initPlayList playList == null");
                return nRet;
            }

            synchronized (playListLock) {
                // The same list object by equals with the same songs in any order is rejected with
                // 9, since there is nothing to load.
                if (playList.equals(songList)
                        && isSameList(playList.getPlayList(),
                        songList.getPlayList(), false)) {
                    nRet = 9;
                    notifyError(nRet, "initPlayList PLAY_ERR_NONE_AND_NOPLAY");
                    return nRet;
                }
            }

            // With isIgnoreOrder, loading continues only for the same list by equals whose new
            // contents start with the same song and include every current song; anything else
            // returns 9 without an error notification.
            if (isIgnoreOrder) {
                synchronized (playListLock) {
                    if (!playList.equals(songList)
                            || !isSameList(songList.getPlayList(),
                            playList.getPlayList(), true)) {
                        nRet = 9;
                        return nRet;
                    }
                }
            }

            nRet = initList(songList, selectSong);
            if (nRet == 0) {
                notifyPlaySongChanged();
            }
            return nRet;
        } finally {
            // pendingList is consumed on every exit, including errors, so partial chunks never
            // leak into a later load.
            pendingList = null;
        }
    }

    /**
     * Falls back to pendingList, then plays the song at index in the given mode.
     */
    public int initPlayListAt(PlayListInfo list, int index, int playMode,
                              int source) {
        if (list == null) {
            list = pendingList;
        }
        return initListThenPlay(null, index, list, playMode, source);
    }

    /**
     * Starts at the given song; the play mode passed on is 0, which setPlayMode treats as keeping
     * the current mode.
     */
    public int initPlayListWithSong(PlayListInfo list,
                                    SongInfomation selectSong, int source) {
        if (list == null) {
            list = pendingList;
        }
        return initListThenPlay(selectSong, 0, list, 0, source);
    }

    /**
     * List.subList throws IndexOutOfBoundsException for a bad range; the lock covers only the
     * creation of the view.
     */
    public List<SongInfomation> getSubList(int fromIndex, int toIndex) {
        synchronized (playListLock) {
            AppLog.info(TAG, "getPlayListPartially, form " + fromIndex + " to "
                    + toIndex);
            return playList.getPlayList().subList(fromIndex, toIndex);
        }
    }

    /**
     * Accumulates chunks of a large list across calls without locking; the next init call that
     * receives a null list uses the whole accumulation.
     */
    public void setPartialPlayList(PlayListInfo list) {
        if (pendingList == null) {
            pendingList = list;
        } else {
            pendingList.appendPlayList(list);
        }
        AppLog.verbose(TAG, "mMusicPlayListSetPartially.size: "
                + (pendingList == null ? "null" : pendingList.getPlayListSize()));
    }

    public SongInfomation getSongAt(int index) {
        synchronized (playListLock) {
            return playList.getSongInfo(index);
        }
    }

    /**
     * Updates run under playListLock. Source 105 suppresses the change notification.
     */
    public void updateSongs(PlayListInfo songList, int source) {
        if (songList != null && songList.getPlayListSize() > 0) {
            synchronized (playListLock) {
                for (SongInfomation song : songList.getPlayList()) {
                    playList.updateSong(song);
                }
            }
            if (source != 105) {
                notifyPlaylistChanged();
            }
        }
    }

    public PlayListInfo getPlayListInfo()
    {
    	// The lock covers only the read of the reference; callers get the live list and use it
    	// outside playListLock.
    	synchronized (playListLock) {
            return playList;
        }
    }

    /**
     * Converts the shuffle order, a list of indices, to strings; returns null when there is no
     * shuffle order or it is empty.
     */
    public List<String> getPlayListIds() {
        List shufflePlayList;
        if (playList != null) {
            shufflePlayList = playList.getShufflePlayList();
            if (shufflePlayList != null && shufflePlayList.size() > 0) {
                List<String> ids = new ArrayList<String>();
                for (Integer integer : (List<Integer>) shufflePlayList) {
                    ids.add(String.valueOf(integer));
                }
                return ids;
            }
        }
        return null;
    }

    /**
     * The list index of the song at the shuffle focus; 0 when the shuffle order has no such entry.
     */
    public final int getCurrentIndexInPlayList() {
        // Maps the shuffle focus back to a list index: with order [2, 0, 1] and shuffle focus 1
        // the result is list index 0.
        ArrayList<Integer> order = playList.getShufflePlayList();
        int focus = playList.getShuffleFocus();
        if (order != null && focus >= 0 && focus < order.size()) {
            return order.get(focus);
        }
        return 0;
    }

    public int indexOfSong(SongInfomation s) {
        synchronized (playListLock) {
            return playList.indexOfSong(s);
        }
    }

    /**
     * Compares two song lists by membership, with an extra check that they start with the same
     * song.
     */
    public final boolean isSameList(ArrayList<SongInfomation> l1,
                               ArrayList<SongInfomation> l2, boolean isPartly) {
        boolean bResult = false;

        if (l1 == null || l2 == null) {
            return bResult;
        }

        // When both lists are non-empty their first songs must match: [B, A] against [A, B] is
        // false; a null first song in l1 skips this check.
        if (l1.size() > 0 && l2.size() > 0) {
            if (l1.get(0) != null && !l1.get(0).equals(l2.get(0))) {
                return false;
            }
        }

        if (isPartly) {
            // The partial form only needs every song of l2 to be in l1, so [A, B, C] against [A,
            // B] is true.
            return l1.containsAll(l2);
        }

        // Mutual containment ignores order and duplicates, so [A, C, B] matches [A, B, C] and [A,
        // B, B] matches [A, B].
        if (l1.containsAll(l2) && l2.containsAll(l1))
            bResult = true;

        return bResult;
    }

    // get adjacent song in play list
    public final SongInfomation getAdjacentSong(boolean gotoNext) {
        // Steps through the shuffle order from currentSong, forwards or backwards by gotoNext.
        synchronized (playListLock) {
            return playList.getNextShuffleSong(currentSong, gotoNext);
        }
    }

    /**
     * Returns 10 when debounced or while a previous list is still loading, 28 instead when that
     * busy case meets a list of more than 500 songs, 7 for no list, 25 when there is no song to
     * play, otherwise the play result; every non-zero result is also reported through notifyError.
     */
    public final int initListThenPlay(SongInfomation startSong, int index,
                                 PlayListInfo songList, int playMode, int source) {
        AppLog.verbose(TAG, "initList------------------>1");
        int ret = 0;

        try {
            // Source 106 bypasses the debounce; any other call consumes the flag and schedules its
            // reset one second later.
            if (!safeAnchor
                    && source != 106) {
                // 防止频繁切换
                ret = 10;
            	AppLog.error(TAG, "initListThenPlay error safeAnchor == false");
                return ret;
            } else {
                safeAnchor = false;
            }
            AppLog.error(TAG, "initList-->safeAnchor = false");
            resetSafeAnchor();
            AppLog.verbose(TAG, "initList------------------>2");
            if (songList == null) {
                ret = 7;
                return ret;
            }

            if (partialLoading) {
                // 列表仍在补全中
                ret = 10;
                if (songList.getPlayListSize() > 500) {
                    ret = 28;
                }
                return ret;
            }

            AppLog.verbose(TAG, "initList------------------>3");
            // Start song order of choice: the given song, else the song at index when index is in
            // range, else the first song, else null.
            if (startSong == null && index >= 0
                    && index < songList.getPlayListSize()) {
                startSong = songList.getSongInfo(index);
            } else if (startSong == null) {
                if (songList.getPlayListSize() > 0) {
                    startSong = songList.getSongInfo(0);
                } else {
                    startSong = null;
                }
            }

            boolean oldLoadSame;
            AppLog.verbose(TAG, "initList------------------>4");
            synchronized (playListLock) {
                oldLoadSame = playList.equals(songList);
                if (oldLoadSame) {
                    // 重新加载和上次加载的东西一样，定位默认播放歌曲
                    index = playList.indexOfSong(startSong);
                    // 更新列表的播放模式
                    setPlayMode(playMode);
                } else if (songList.getPlayListSize() > 0 && startSong != null) {
                    // 重新加载和上次加载的东西不一样
                    // 设定新的播放模式
                    synchronized (playListLock) {
                        // A different list seeds playList with just the start song while recording
                        // the full size and marking it for copying, so playback can start before
                        // the copy; the nested lock is the same reentrant monitor.
                        currentSong = null;
                        setPlayMode(playMode);
                        playList.setNeedCopyList(true);
                        playList
                                .setPlayListSize(songList.getPlayListSize());
                        playList.addSong(startSong);
                    }
                }
            }

            listLoading = true;

            // ignoreMode is true so playAtSafely skips the debounce this method already consumed.
            if (oldLoadSame) {// 老的列表和新列表完全一样
                ret = playAtSafely(index, true,
                        source, false);
                listLoading = false;
                return ret;
            } else if (songList.getPlayListSize() > 0 && startSong != null) {
                // The focus is the start song's index in the new list, not in the one-song seed,
                // so it is already right once the background copy lands.
                playFocus = songList.indexOfSong(startSong);
                // 将选中的歌曲提出来播放
                ret = playWithNetworkCheck(startSong, source);
                listLoading = false;
            } else {
                // 没有歌曲可以播放
                ret = 25;
            }

            // 补全列表
            AppLog.verbose(TAG, "initList------------------>5");
            // Lists of two or more songs are copied by a background thread through initList;
            // partialLoading blocks another load until it finishes, and the copy flag is cleared
            // after the copy.
            if (songList.getPlayListSize() > 1) {
            	 final SongInfomation songToPlay = startSong;
                // 置位列表被补全标志
                partialLoading = true;
                playThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // 将列表装载到播放列表
                            initList(songList, songToPlay);
                        } finally {
                            // 取消列表被补全标志
                            partialLoading = false;
                        }
                        // 置位不是新来的列表
                        playList.setNeedCopyList(false);
                    }
                });
                playThread.start();
            } else {
                // A one-song list is already complete in the seed, so the copy flag is cleared at
                // once and the history reset here instead of in initList.
                playList.setNeedCopyList(false);
                // 列表只有一个歌曲
                notifyPlaylistChanged();
                // 清理播放历史
                playedIndices.clear();
            }

            return ret;
        } finally {
            // Runs on every return path, including the early returns above, so callers never need
            // to report the error themselves.
            if (ret != 0) {
                notifyError(ret, "initListThenPlay " + ret);
            }
            pendingList = null;
        }
    }

    /**
     * Copies songList into playList and picks the focus, returning 7 for an empty list or a failed
     * copy and 9 when the list is already loaded.
     */
    public final int initList(PlayListInfo songList, SongInfomation s) {
    	AppLog.verbose(TAG, "initList load2------------------>1");
        int nRet = 0;
        try {
        	AppLog.verbose(TAG, "initList load2------------------>2");
            if (songList.getPlayListSize() == 0) {
            	AppLog.verbose(TAG, "initList load2------------------>4");
                nRet = 7;
                return nRet;
            }

            boolean bIsLoadSame = false;
            synchronized (playListLock) {
                // Membership comparison through isSameList, so a reordered copy of the same songs
                // counts as the same list.
                bIsLoadSame = isSameList(playList.getPlayList(),
                        songList.getPlayList(), false);
                if (!bIsLoadSame) {// 新列表和老列表不一样
                	AppLog.verbose(TAG, "initList load2------------------>7");
                    boolean copied;
                    try {
                        // A copy that returns false or throws NullPointerException is reported as
                        // 7.
                        copied = playList.copyFrom(songList);
                    } catch (NullPointerException e) {
                        nRet = 7;
                        return nRet;
                    }
                    if (!copied) {
                        nRet = 7;
                        return nRet;
                    }
                } else {// 新列表和老列表一样
                    // Same songs and the same list by equals mean there is nothing to copy, so 9
                    // is returned without notifying.
                    if (songList.equals(playList)) {
                        return 9;
                    }
                    AppLog.verbose(TAG, "initList load2------------------>6");
                    playList.copyFrom(songList);
                }
            }
            // 通知歌单变化
            notifyPlaylistChanged();
            // 清理播放历史
            playedIndices.clear();

            synchronized (playListLock) {
                AppLog.verbose(TAG, "initList load2------------------>8");
                // When the requested song is in the list it becomes the current song, unless the
                // contents were unchanged and it already was current; in shuffle modes the shuffle
                // order is rebuilt around it.
                if (s != null && playList.containsSong(s)) {
                    if (bIsLoadSame && s.equals(currentSong)) {
                        if (playMode == 104
                                || playMode == 105) {
                            // 更新shuffle列表的播的当前歌曲
                            playList.rebuildShufflePlayList2(s);
                        }
                        playFocus = playList.indexOfSong(currentSong);
                    } else {
                        if (playMode == 104
                                || playMode == 105) {
                            // 更新shuffle列表的播的当前歌曲
                            playList.rebuildShufflePlayList2(s);
                        }
                        currentSong = s;
                        playFocus = playList.indexOfSong(s);
                    }
                } else {
                    // A missing or null song falls back to the first song; event 6 is sent only
                    // when a song was requested but absent.
                    if (playMode == 104
                            || playMode == 105) {
                        // 更新shuffle列表的播的当前歌曲
                        playList.rebuildShufflePlayList2(null);
                    }
                    if (s != null) {
                        notifyEventChanged(6, 0,
                                0);
                    }
                    playFocus = 0;
                    currentSong = playList.getSongInfo(playFocus);
                }
            }
            return nRet;
        } finally {
            if (nRet != 0)
                notifyError(nRet, "initList " + nRet);
        }
    }

    /**
     * 判断next song 直接下载完成.
     * */

    public final boolean isNextReadyToPlay() {

        // Checks whether the next song in list order is already playable; (focus + 1) % size
        // wraps, so focus 4 in a five-song list checks index 0, and the list must not be empty
        // because its size is the divisor.
        boolean isReady = false;

        synchronized (playListLock) {
            int index = (playFocus + 1) % (playList.getPlayListSize());
            SongInfomation song = playList.getSongInfo(index);

            isReady = song != null && song.isReadyToPlay();
            // On success the focus moves here even in shuffle modes, where the song is also
            // recorded as played in the shuffle bookkeeping.
            if (isReady) {
                playFocus = index;
                currentSong = song;
                if (playMode == 104
                        || playMode == 105) {
                    playList.addToPlayedSongs(currentSong);
                }
            }
        }
        AppLog.info(TAG, "doneWithNextReadyToPlay:" + isReady);
        return isReady;
    }

    /**
     * Moves playFocus to the next song that checkCanPlay accepts; isAuto doubles as the direction
     * in list order, forward when true and backward when false.
     */
    public final void rebuildPlayFocus(boolean needShuffleSong,
                                               boolean isAuto) {

        // Automatic advances first take the ready-to-play next song, skipping the search below.
        if (isAuto && isNextReadyToPlay())
            return;

        synchronized (playListLock) {
            // The focus is re-synced to the current song before stepping, so steps start from the
            // song actually playing.
            int originalFocus = indexOfSong(currentSong);
            this.playFocus = originalFocus;
            SongInfomation originalSong = currentSong;
            AppLog.info(TAG,
                    "rebuild play focus: " + playFocus + "----------"
                            + (currentSong != null ? currentSong.getFileName() : "NULL"));

            int timesCount = 0;
            ArrayList<SongInfomation> songs = playList.getPlayList();
            if (songs != null && songs.size() > 0) {

                // Shuffle search: each candidate comes from getNextShufflePos relative to
                // currentSong.
                if (needShuffleSong) {
                    for (SongInfomation attempt : songs) {
                        playFocus = playList.getNextShufflePos(currentSong,
                                isAuto);
                        if (checkCanPlay(playList.getSongInfo(playFocus))) {
                            return;
                        }

                        // 超过次数后恢复原来的焦点
                        if (timesCount > 500) {
                            // The loop runs at most once per song in the list, so this restore to
                            // the original focus and song only happens once more than 501
                            // candidates have been tried.
                            playFocus = originalFocus;
                            currentSong = originalSong;
                            return;
                        }
                        ++timesCount;

                        // currentSong moves onto a rejected candidate, so the next shuffle step
                        // starts from it rather than repeating the same one.
                        currentSong = playList.getSongInfo(playFocus);
                    }
                    // When every candidate is rejected the focus stays on the last one tried.
                    return;
                } else {
                    for (SongInfomation attempt : songs) {
                        if (isAuto) {
                            // Forward wraps: focus 3 in a four-song list becomes 4, which is out
                            // of range, so 0.
                            playFocus++;
                            if (playFocus >= playList.getPlayListSize()
                                    || playFocus < 0) {
                                playFocus = 0;
                            }
                        } else {
                            // Backward wraps: focus 0 becomes -1, which is out of range, so size -
                            // 1.
                            playFocus--;
                            if (playFocus >= playList.getPlayListSize()
                                    || playFocus < 0) {
                                playFocus = playList.getPlayListSize() - 1;
                            }
                        }

                        // On success currentSong still names the song before the playable one;
                        // callers play the song at playFocus and playSongLogic then updates
                        // currentSong.
                        if (checkCanPlay(playList.getSongInfo(playFocus))) {
                            return;
                        }

                        // 超过次数后恢复原来的焦点
                        if (timesCount > 500) {
                            playFocus = originalFocus;
                            currentSong = originalSong;
                            return;
                        }
                        ++timesCount;

                        currentSong = playList.getSongInfo(playFocus);

                    }
                }
                AppLog.info(TAG, "After rebuild focus = " + playFocus);
            } else {
                // An empty list leaves the focus at 0, which callers must range-check before
                // reading a song.
                playFocus = 0;
            }
        }

    }

    /**
     * With a network or a null song the answer is yes; offline, only songs with a cached file are
     * playable.
     */
    public boolean checkCanPlay(SongInfomation song) {
        if (ApnManager.isNetworkAvailable() || song == null) {
            return true;
        }

        AppLog.info(TAG, "checkCanPlay start");
        // 无网络时，只有已缓存的歌曲可以直接播放
        if (isSongCached(song)) {
            AppLog.info(TAG, "checkCanPlay isExistCache");
            return true;
        } else {
        	AppLog.info(TAG, "checkCanPlay notExistCache");
            return false;
        }

    }

    /**
     * Looks for the cache file of the song at the quality reported by getCurrentQuality.
     */
    public boolean isSongCached(SongInfomation song) {
        return Util4File.isExists(PlayerUtil4File
                .checkPlaySongCachePathExist(song,
                        getCurrentQuality()));
    }

    /**
     * Casts the engine like getEngineImpl, so it only works with an AudioPlayerManager engine.
     */
    public void onSongQueryDone(SongInfomation song, boolean isNeedCheck,
                                int cacheType) {
    	AppLog.info(TAG, "onSongQueryDone " + isNeedCheck);
        ((AudioPlayerManager) engine).onQueryDone(song, isNeedCheck,
                cacheType);
    }

    /**
     * stepPlay marks an advance that counts the finished song: it records the focus, and in modes
     * 100 and 101 it stops instead of advancing.
     */
    public final void autoNext(boolean stepPlay, int source) {
        if (stepPlay) {
            if (playMode == 101
                    || playMode == 100) {
                stopPlaying();
                AppLog.info(TAG, "autoNext stop");
                return;
            } else {
                playedIndices.add(playFocus);
            }
        }

        // 判断索引是否已满
        if ((playMode == 104 || playMode == 105)
                && (playList.isShuffleListEnd())
                || playMode == 103
                && playFocus == playList.getPlayListSize() - 1) {
            // Reached when shuffle modes have exhausted the shuffle order or mode 103 sits on the
            // last index, since && binds tighter than ||; if every index was played the list ends,
            // otherwise the history is cleared and playback wraps. Example: mode 103 on three
            // songs with {0, 1, 2} played ends, while only {2} played clears and wraps to 0.
            if (playedIndices.size() == playList.getPlayListSize()) {
                playedIndices.clear();
                notifyPlayListEnd();
                AppLog.info(TAG, "autoNext playListEnd");
                return;
            }
            playedIndices.clear();
        }

        AppLog.info(TAG, "autoNext ----> mPlayMode: " + playMode);

        switch (playMode) {
            // Mode 101 keeps the focus, so an unstepped advance replays the same song.
            case 101:
                break;
            case 103:
                rebuildPlayFocus(false, true);
                break;
            case 104:
                synchronized (playListLock) {
                    // Mode 104 ends at the last list index, while 105 keeps going through the
                    // shuffle order.
                    if (playFocus == playList.getPlayListSize() - 1) {
                        notifyPlayListEnd();
                        return;
                    }
                }
                rebuildPlayFocus(true, true);
                break;
            case 105:
                rebuildPlayFocus(true, true);
                break;
            default:
                notifyPlayListEnd();
                return;
        }
        AppLog.info(TAG, "autoNext ----> playFocus: " + playFocus);
        // Plays directly without the debounce, since advances come from the engine rather than the
        // user.
        playWithNetworkCheck(
                playList.getSongInfo(playFocus), source);
    }

    /**
     * Clears the inserted-next flag set by insertNextSong on every song in the list.
     */
    public void clearSongFlags() {
        if (playList != null) {
            synchronized (playListLock) {
                for (SongInfomation item : playList.getPlayList()) {
                    item.setInsertedNext(false);
                }
            }
        }
    }

    public boolean isCurrentSongLocal() {
        return currentSong == null ? false : currentSong.isNeedEncrypt();
    }

    public boolean isCurrentSongCached() {
        return isSongCached(getCurrentSong());
    }

    public final int getCurrentQuality() {
        return engine.getErrorCode();
    }

    /**
     * Each call schedules a new one-second task on the shared daemon timer; tasks scheduled
     * earlier are not cancelled here and still reopen the flag when they run.
     */
    public final void resetSafeAnchor() {
        // 1秒后恢复播放锚点
        safeAnchorTask = new SafeAnchorTask();
        timer.schedule(safeAnchorTask, 1000);
    }

    /**
     * 播放
     */
    public final int playWithNetworkCheck(SongInfomation songInfo, int source) {
        // Stored before any check so playSongLogic can log the time taken to start playback.
        lastPlayStartTime = System.currentTimeMillis();

        // A null song returns 6 before playSource changes.
        if (songInfo == null) {
            return 6;
        }

        playSource = source;

        // The play record is written on the thread pool, keyed by the song's expire time as a
        // string, so recording never delays playback.
        final long expireTime = songInfo.getExpireTime();
        // 记录播放次数
        PriorityThreadPool.getDefault().submit(new ThreadPool.Job<Object>() {

            @Override
            public Object run(ThreadPool.JobContext jc) {
                ShufflePlayManager.recordSongPlay(expireTime + "",
                        System.currentTimeMillis());
                return null;
            }
        });
        // 播放前判断是否联网
        if (!ApnManager.isWifiNetWork()
                && ApnManager.isNetworkAvailable()) {
            // 当前为移动网络
            if (!songInfo.isFileAvailable() && !songInfo.isLocal()) {
                // 不为本地歌曲
                try {
                    // On mobile data, a song with no local file triggers the reminder once (error
                    // 15 to listeners) when the preference asks for it, but playback proceeds
                    // either way.
                    if (!hasShown2g3g && ConfigPreferences.getInstance().getMobileFlowRemind()) {
                        // 提醒
                       hasShown2g3g = true;
                       notifyError(15, "2g3g("+source+")");
                       AppLog.verbose(TAG, "playlogic  --------------> 3");
                       return playSongLogic(songInfo);
                    }else{
                        AppLog.verbose(TAG, "playlogic  ----------------> 5");
                        return playSongLogic(songInfo);
                    }
                } catch (Exception e) {
                	AppLog.error(TAG, "playlogic " + e.getMessage());
                    // Any exception while reading the preference or playing returns 10 without
                    // playing.
                    return 10;
                }
            } else {
            	AppLog.verbose(TAG, "playlogic  ---------------> 2");
                return playSongLogic(songInfo);
            }
        } else {
        	AppLog.verbose(TAG, "playlogic  -------------> 1");
            return playSongLogic(songInfo);
        }
    }

    /**
     * Prepares the engine for the song and queues it, returning the engine's code, except that 22
     * is turned into 0.
     */
    public final int playSongLogic(SongInfomation song) {
        if (song == null) {
            return 6;
        }
        // Clears any stopped or error value so getPlayState asks the engine again for the new
        // song.
        playState = 1003;

        try {
            // Local songs keep the engine's current bit rate; other songs get the rate chosen by
            // the URL handler.
            if (!song.isLocal()) {
                int qualityLevel = QQPlayerServiceNew.getHandleUrlInterface()
                        .onHandleSongBitRate(song);
                setSongBitRate(qualityLevel);
                AppLog.info(TAG, "songbitrate : " + qualityLevel);
            }

            // 保存播放歌曲的加密属性
            song.setNeedEncrypt(QQPlayerServiceNew.getHandleUrlInterface()
                    .needEncrypt(song));

        } catch (Exception e) {
        	// A failure of the remote handler restarts the service but does not stop the song from
        	// being queued.
        	AppLog.error(TAG, "playLogic error =" + e.getMessage());
            QQPlayerServiceNew.restartMainService();
        }
        // 播放歌曲
        int nRet = engine.addToQueue(song, playSource);
        AppLog.verbose(TAG, "playLogic playState = " + nRet);
        song.setInsertedNext(false);

        // Code 22 returns 0 before currentSong is updated or anyone is notified.
        if (nRet == 22) {
            AppLog.error(TAG, "Stop fail");
            return 0;
        }

        // An equal song keeps the existing object and only copies its encrypt flag, so references
        // held elsewhere stay valid.
        if (currentSong != null && currentSong.equals(song))
            currentSong.setNeedEncrypt(song.isNeedEncrypt());
        else
            currentSong = song;

        notifyPlaySongChanged();

        // A failed queue still updates currentSong and sends song-changed, then marks the state
        // stopped.
        if (nRet != 0) {
            // 播放失败
            notifyStopped();
        }

        AppLog.debug("PlayBuffer", "step 2: " + (System.currentTimeMillis() - lastPlayStartTime));

        return nRet;
    }

    /**
     * Always applies the debounce, since ignoreMode is false.
     */
    public int playAt(int index, int source, boolean isFirstPlay) {
        return playAtSafely(index, false, source, isFirstPlay);
    }

    /**
     * Replays the song at playFocus after the debounce; a non-zero result is also reported through
     * notifyError.
     */
    public int play(int source) {

        int ret = 0;

        try {
            if (safeAnchor) {
                // 防止频繁切换
                safeAnchor = false;
            } else {
                ret = 10;
            	AppLog.error(TAG, "play error safeAnchor == false");
                return ret;
            }
            AppLog.error(TAG, "play-->safeAnchor = false");
            resetSafeAnchor();
            ret = safePlay(source);
            return ret;
        } finally {
            if (ret != 0) {
                notifyError(ret, "play" + ret);
            }
        }

    }

    /**
     * isSystem is passed as rebuildPlayFocus's isAuto, so true steps forward in list order and
     * tries the ready-next fast path, while false steps backward in list order.
     */
    public int playNextSong(boolean isSystem, int source) {
        int ret = 0;

        try {
            // 防止频繁切换
            if (safeAnchor) {
                safeAnchor = false;
            } else {
            	AppLog.error(TAG, "gotoNextSong error safeAnchor == false or song is null");
                ret = 10;
                return ret;
            }

            AppLog.error(TAG, "gotoNextSong-->safeAnchor = false");
            resetSafeAnchor();

            if (playMode == 104
                    || playMode == 105) {
                rebuildPlayFocus(true, isSystem);
            } else {
                rebuildPlayFocus(false, isSystem);
            }

            AppLog.info(TAG, "gotoNextSong-->playMode:" + playMode + " playFocus:" + playFocus);
            SongInfomation song = null;
            synchronized (playListLock) {
                try {
                    // An out-of-range focus is logged and leaves the song null, which returns 10
                    // below.
                    song = playList.getSongInfo(playFocus);
                } catch (ArrayIndexOutOfBoundsException e) {
                    AppLog.printStackTrace(TAG, e);
                    ret = 10;
                }
            }

            if (song == null) {
            	AppLog.error(TAG, "gotoNextSong error safeAnchor == false or song is null");
                ret = 10;
                return ret;
            }
            ret = playWithNetworkCheck(song, source);
            return ret;
        } catch (Exception e) {
        	AppLog.printStackTrace(TAG, e);
        } finally {
            if (ret != 0) {
                notifyError(ret, "gotoNextSong PLAY_ERR_CANNT_PLAY_OTHER");
            }
        }
        // Reached only after an exception, which is logged instead of rethrown.
        return 10;
    }

    /**
     * 根据索引播放item
     */
    public final int playAtSafely(int index, boolean ignoreMode, int source, boolean isFirstPlay) {
        // Returns 11 for an index outside the list, 19 when the focused song is already loaded,
        // otherwise the play or resume result.
        AppLog.verbose(TAG, "playPosSafe------------------>1");
        int nRet = 0;
        synchronized (playListLock) {
            if (index < 0 || index >= playList.getPlayListSize()) {
                nRet = 11;
                notifyError(nRet, "playPosSafe PLAY_ERR_PLAYPOS_ERR");
                return nRet;
            }
        }
        AppLog.verbose(TAG, "playPosSafe------------------>2");
        // 如果当前播放歌曲为要播放歌曲
        if (index == playFocus) {
            // 单曲当前是否为暂停状态, 如果为暂停状态继续播放
            if (getPlayState() == 5
                    || getPlayState() == 501) {
                // Paused states 5 and 501 resume the focused song rather than restarting it.
                return resume(true);
            } else {
                // An already prepared song is not restarted and 19 is returned, except for source
                // 4003, which forces a replay.
                if (engine.isPrepared()// 已经load完时才告诉调用者不需要重新开始
                        && source != 4003) {
                    nRet = 19;
                } else {
                    try {
                        nRet = safePlay(source);
                        return nRet;
                    } finally {
                        if (nRet != 0) {
                            notifyError(nRet, "play.." + nRet);
                        }
                    }
                }
                return nRet;
            }

        } else {
            AppLog.verbose(TAG, "playPosSafe------------------>3");
            // 在shuffle模式下，如果当前索引点不是焦点位置，播放歌曲后焦点位置应该置为当前索引点。
            if (playMode == 104
                    || playMode == 105) {
                // Shuffle modes move the shuffle focus to the chosen index so later shuffle steps
                // continue from it.
                playList.setPlayFocus(index, isFirstPlay);
            }

            // Used when a list was just loaded, whose debounce was already consumed by the caller.
            if (ignoreMode/* 副本切列表时不进行安全判断 */) {
                AppLog.verbose(TAG, "playPosSafe------------------>4");
                playFocus = index;
                return safePlay(source);
            } else {
                // 防止频繁切换
                AppLog.verbose(TAG, "playPosSafe------------------>5");
                try {
                    if (safeAnchor) {
                        safeAnchor = false;
                    AppLog.error(TAG, "play-->safeAnchor = false");
                    } else {
                    	AppLog.error(TAG, "play failed:safeAnchor = false");
                        nRet = 10;
                        return nRet;
                    }
                    resetSafeAnchor();
                    // The focus only moves after the debounce passes, so a debounced request
                    // leaves the current song focused.
                    playFocus = index;
                    nRet = safePlay(source);
                    return nRet;
                } finally {
                    if (nRet != 0) {
                        notifyError(nRet, "play" + nRet);
                    }
                }
            }
        }
    }

    /**
     * 开始播放当前索引下歌曲
     * 注意：调用此函数前必须保证当前索引值在列表中是有效的
     *
     * @param source
     * @return
     */
    public final int safePlay(int source) {
        // Plays the song at playFocus; an empty list sends event 2 with sub-event 10 and returns
        // 7.
        AppLog.verbose(TAG, "safePlay------------------>1");
        SongInfomation song = null;
        synchronized (playListLock) {
            if (playList.getPlayListSize() == 0) {
                notifyEventChanged(2, 10, 0);
                return 7;
            }
            AppLog.verbose(TAG, "safePlay------------------>2, mPlayFocus = " + playFocus);
            // An out-of-range focus is clamped to 0: focus -1, or 5 in a five-song list, plays the
            // first song.
            if (this.playFocus < 0 || this.playFocus >= playList.getPlayListSize()) {
                this.playFocus = 0;
            }
            song = playList.getSongInfo(playFocus);
        }
        // 播放单曲

        int ret = playWithNetworkCheck(song, source);

        AppLog.verbose(TAG, "safePlay ret = " + ret);
        return ret;
    }

    /**
     * Returns 21, also reported through notifyError, when neither PlayStateHelper nor getPlayState
     * shows a song playing.
     */
    public int pause(boolean immediate) {
        if (PlayStateHelper.isPlaying()
                || PlayStateHelper.isPlayingSongState(getPlayState())) {
            engine.setMuted(immediate);// 暂停
            return 0;
        } else {
            notifyError(21, "pause");
            return 21;
        }
    }

    /**
     * Only paused states 5 and 501 resume; an empty list returns 7, a missing current song 6, and
     * any other state 21, each also reported.
     */
    public int resume(boolean immediate) {
        // 只有暂停状态才能继续播放
        if (getPlayState() == 5
                || getPlayState() == 501) {
            int size = 0;
            synchronized (playListLock) {
                size = playList.getPlayListSize();
            }
            if (size == 0) {
                notifyError(7, "resume" + 7);
                return 7;
            } else if (currentSong == null) {
                notifyError(6, "resume" + 6);
                return 6;
            }
            engine.setLooping(immediate);// 继续播放
            return 0;
        } else {
            notifyError(21, "resume" + 21);
            return 21;
        }
    }

    /**
     * 切换到高音质播放
     */
    public int switchToHighQuality(int source) {
        // Replays the current song only when the URL handler now picks a different bit rate than
        // the engine reports.
        int ret = 0;
        try {
            // Local songs are never switched and return 0.
            if (currentSong != null && currentSong.isLocal()) {
                AppLog.error(TAG, "playHQ--> local song ignore song:" + currentSong.getFileName());
                return 0;
            }

            int curRate = getCurrentBitRate();
            int rate = QQPlayerServiceNew.getHandleUrlInterface()
                    .onHandleSongBitRate(currentSong);
            if (curRate == rate) {
                // 音质相同，无需重新播放
                AppLog.error(TAG, "playHQ--> curRate == rate ignore curRate:" + curRate + " rate:" + rate);
                return 0;
            }

            // 防止频繁切换
            if (safeAnchor) {
            	// Debounced like the other actions; the replay uses source 1005.
            	AppLog.error(TAG, "playHQ-->safeAnchor = false");
                safeAnchor = false;
                resetSafeAnchor();
                ret = playWithNetworkCheck(currentSong, 1005);
            } else {
                ret = 10;
            }
        } catch (Exception e) {
        	// Any exception is reported and returns 10.
        	AppLog.printStackTrace(TAG, e);
            notifyError(10, "\u93be\ue15f\u6581HQ");
            return 10;
        }
        if (ret != 0) {
            notifyError(ret, "\u93be\ue15f\u6581HQ");
        }
        return ret;
    }

    /**
     * Seeks only when the debounce allows; a debounced seek returns getDuration's value instead of
     * the new position.
     */
    public long seekTo(long progress, int source) {
        // Source 104 reopens the debounce, so those seeks are never refused.
        if (source == 104) {
            safeAnchor = true;
        }
        AppLog.debug(TAG, "seek--> safeAnchor = " + safeAnchor + " from : " + source);
        if (safeAnchor) {
            // 防止频繁切换
            safeAnchor = false;
            resetSafeAnchor();
            long rtn = engine.seekTo((int) progress);
            return rtn;
        } else {
            AppLog.error(TAG, "seek error safeAnchor == false");
            return getDuration();
        }
    }

    /**
     * The stopped state is broadcast whatever the engine call returned, and the result is always
     * 0.
     */
    public int stopPlayer(boolean notify) {
        int ret = stopEngine(notify);
        notifyStopped();
        return ret;
    }

    public final int stopPlaying() {
        return stopPlayer(false);
    }

    public final int stopEngine(boolean isFade) {
        engine.setEqualizerEnabled(isFade);
        return 0;
    }

    /**
     * Resets the engine, stops, and unregisters the receiver; an unregister failure, for example
     * after a failed registration, is ignored.
     */
    public void destroy() {
            // 重置播放器
            resetEngine();
            //停止播放
            stopPlaying();
            try {
            	AppLog.debug(TAG, " PlayListManager unregisterReceiver com.tencent.qqmusiccar.ACTION_SDCARD_REMOVED_FOR_PLAYERQQMusicCar");
                appContext.unregisterReceiver(sdcardReceiver);
            } catch (Exception e) {

            }
    }

    public boolean isEnginePlaying() {
        return engine.isPlaying();
    }

    public boolean isEnginePrepared() {
        // A null engine reports not prepared instead of throwing.
        if (engine != null)
            return engine.isPrepared();
        return false;
    }

    public void releaseEngine() {
        if (engine != null) {
            engine.pause();
        }
    }

    public int getEngineStatus() {
        if (engine != null) {
            return engine.getVolume();
        }
        return 0;
    }

    /**
     * Error states reported by PlayStateHelper return 0 instead of asking the engine.
     */
    public long getCurrentPosition() {
        int state = getPlayState();
        if (PlayStateHelper.isErrorState(state)) {
            return 0;
        } else {
            long duration = engine.getDurationMillis();
            return duration;
        }
    }

    public long getDuration() {
        return engine.getBufferedTime();
    }

    public long getBufferedPosition() {
        int state = getPlayState();
        if (PlayStateHelper.isErrorState(state)) {
            return 0;
        } else {
            return engine.getCurrentPosition();
        }
    }

    public long getBufferedDurationOrZero() {
        int state = getPlayState();
        if (PlayStateHelper.isErrorState(state)) {
            return 0;
        } else {
            return engine.getSeekPosition();
        }
    }

    public int getBufferedDuration() {
        return 0;
    }

    public boolean isRepeatList() {
        if (playList != null)
            return playList.isShuffleDirty();
        else
            return false;
    }

    /**
     * 列表为空时返回true
     *
     * @return
     */
    public boolean isPlayListEmpty() {
        synchronized (playListLock) {
            if (playList == null || playList.getPlayListSize() <= 0) {
                return true;
            }
            return false;
        }
    }

    /**
     * In modes other than 104 and 105 the previous song wraps in list order: focus 0 in a
     * five-song list returns index 4.
     */
    public SongInfomation getPreviousSong() {

        if (playMode != 104
                && playMode != 105) {
            synchronized (playListLock) {
                if (playFocus == 0) {
                    return playList.getSongInfo(playList.getPlayListSize() - 1);
                } else {
                    return playList.getSongInfo(playFocus - 1);
                }
            }

        }

        return getAdjacentSong(false);

    }

    /**
     * In modes other than 104 and 105 the next song wraps in list order: focus 4 in a five-song
     * list returns index 0.
     */
    public SongInfomation getNextSong() {
        if (playMode != 104
                && playMode != 105) {
            synchronized (playListLock) {
                if (playFocus == playList.getPlayListSize() - 1) {
                    return playList.getSongInfo(0);
                } else {
                    return playList.getSongInfo(playFocus + 1);
                }
            }

        }
        return getAdjacentSong(true);
    }

    /**
     * Engine failures while changing speed are swallowed.
     */
    public void setSpeed(float speed) {
        try {
            engine.setSpeed(speed);
        } catch (Exception e) {
        }
    }

    public int getCurrentBitRate() {
        return engine.getPlayMode();
    }

    /**
     * Collects up to four upcoming songs with no local file and asks the URL handler to prefetch
     * their URLs in a single call.
     */
    public final void prefetchVkeyUrls() {
        if (playList == null)
            return;
        ArrayList<SongInfomation> prefetchSongs = new ArrayList<SongInfomation>();
        // Shuffle modes look four songs ahead in the shuffle order unless the last play came from
        // source 106, which uses list order instead.
        if (!isPrefetchSource() && (playMode == 104
                || playMode == 105)) {
            // 随机模式预加载后面4首
            ArrayList<SongInfomation> mIdList = (ArrayList) playList.getNextShuffleSongs(currentSong,
                    true, 4);
            if (mIdList != null && mIdList.size() > 0) {
                for (SongInfomation item : mIdList) {
                    // Songs with a local file need no URL, so they are skipped.
                    if (item.isFileAvailable())
                        continue;
                    prefetchSongs.add(item);
                }
            }
        } else {
            int count = 4;
            ArrayList<SongInfomation> oldList;
            synchronized (playListLock) {
                // The list is copied under the lock and walked outside it, so the prefetch scan
                // does not block other list access.
                oldList = new ArrayList<SongInfomation>(playList.getPlayList());
            }
            int playPosition = playFocus;
            if (oldList.size() == 0)
                return;
            int listSize = oldList.size();
            SongInfomation adjacentTrack;
            for (int i = 0, index_size = 0; i < listSize; i++) {
                // Walks forward from the focus and wraps: focus 2 in a five-song list visits 3, 4,
                // 0, 1, then 2.
                int nextIndex = (playPosition + i + 1) % (listSize);
                if (nextIndex < listSize) {
                    adjacentTrack = oldList.get(nextIndex);
                    if (!adjacentTrack.isFileAvailable()) {
                        index_size++;
                        // The fifth song without a file stops the walk, so at most four are
                        // collected.
                        if (index_size > count)
                            break;
                        prefetchSongs.add(adjacentTrack);
                    }

                }
            }
        }

        // 预加载
        if (prefetchSongs.size() > 0) {
            try {

                // Failures of the remote call are only logged.
                QQPlayerServiceNew.getHandleUrlInterface()
                        .prefetchVkeyUrl(prefetchSongs);
            } catch (Exception e) {
            	AppLog.printStackTrace(TAG, e);
            }

        }
    }

    public void resetEngine() {
        engine.stop();
    }

    public final boolean isPrefetchSource() {
        return playSource == 106;
    }

    /**
     * Mode 0 or the current mode changes nothing and returns the current mode.
     */
    public int setPlayMode(int mode) {
        if (playMode == mode || mode == 0)
            return playMode;

        // Entering modes 104 or 105 from any other mode rebuilds the shuffle order around the
        // current song; switching between the two keeps it.
        if (playMode != 104
                && playMode != 105
                && (mode == 104
                || mode == 105)) {
            synchronized (playListLock) {
                playList.rebuildShufflePlayList2(currentSong);
            }
        }

        playMode = mode;
        notifyPlayModeChanged();

        synchronized (playListLock) {
            // The focus is re-synced to the current song, then URL prefetching runs on the thread
            // pool for the new mode.
            playFocus = playList.indexOfSong(currentSong);
        }

        PriorityThreadPool.getDefault().submit(new ThreadPool.Job<Object>() {

            @Override
            public Object run(ThreadPool.JobContext jc) {
                prefetchVkeyUrls();
                return null;
            }
        });

        return playMode;
    }

    // 广播接收对象
    public BroadcastReceiver sdcardReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
        	// Handles the removable-storage broadcast: the root path from the intent is handed to
        	// the engine, and playback stops when the engine answers true.
        	AppLog.debug(TAG," PlayListManager mIntentReceiver " + intent.getAction());
            try {
                if (TextUtils.isEmpty(intent.getAction()))
                    return;

                AppLog.debug(TAG," PlayListManager mIntentReceiver 2 " + intent.getAction());

                // A broadcast arriving while no engine exists is ignored.
                if (engine != null) {
                    if (intent.getAction()
                            .equals("com.tencent.qqmusiccar.ACTION_SDCARD_REMOVED_FOR_PLAYERQQMusicCar")) {
                        AppLog.debug(TAG, " mIntentReceiver handleSDCardChange");
                        // 当前播放歌曲来自于外置sd卡，需要处理
                        final String path = intent
                                .getStringExtra("root_path");
                        if (engine.setDataSource(path)) {
                            AppLog.debug(TAG, " mIntentReceiver handleSDCardChange and need stop");
                            stopPlayer(false);
                        } else {
                        	AppLog.debug(TAG, " mIntentReceiver handleSDCardChange and don't need stop");
                        }
                    }
                }
            } catch (Exception e) {
            	// Any failure while handling the broadcast is only logged.
            	AppLog.debug(TAG, " mIntentReceiver error: " + e.getMessage());
            }
        }
    };

    /**
     * Static, so it is shared by every manager instance.
     */
    public static long lastPlayStartTime;

    /**
     * Holds a stored state when one is set, such as 6 after a stop; the 1003 sentinel defers to
     * the engine.
     */
    public int getPlayState() {
        int state = playState;
        if (state == 1003) {
            state = engine.getPlayState();
        }
        return state;
    }

    /**
     * Passing false lets the mobile-data reminder fire again on the next matching play.
     */
    public void setHasShown2g3g(boolean hasShown2g3g) {
        this.hasShown2g3g = hasShown2g3g;
        AppLog.info(TAG, "mHasShow2g3g set : " + hasShown2g3g);
    }

    @Override
    public void onCommand(int action) {
    }

    // 播放歌曲状态改变，stoped之类改变
    public final void notifyStopped() {
        // State 6 stays in playState until playSongLogic resets it, and is broadcast through
        // onVolumeChanged to notifyStateChanged.
        playState = 6;
        onVolumeChanged(6);
    }

    public int getPlayListTotal() {
        return playList == null ? 0 : playList.getShuffleFocus();
    }

    /**
     * Stops playback and sends the list-end event before emptying the list, then clears the focus
     * and current song and notifies the change.
     */
    public int clearPlayList() {
        notifyPlayListEnd();
        synchronized (playListLock) {
            playList.clearPlayList();
        }
        playFocus = -1;
        currentSong = null;
        notifyPlaylistChanged();

        return 0;
    }

    /**
     * Runs on the timer thread one second after resetSafeAnchor and reopens the debounce.
     */
    public class SafeAnchorTask extends TimerTask {

        @Override
        public void run() {
            try {
            	AppLog.info(TAG, "Handler-->safeAnchor = true");
                safeAnchor = true;
                safeAnchorTask.cancel();
            } catch (Exception e) {
            	AppLog.printStackTrace(TAG, e);
            }

        }
    }

    /**
     * Forwards the value unchanged to the listeners as a play state.
     */
    @Override
    public void onVolumeChanged(int volume) {
        notifyStateChanged(volume);
    }
}
