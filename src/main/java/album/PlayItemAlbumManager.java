/*
 * Keeps the album artwork for the currently playing song and tells registered Handlers when it
 * changes. A song-change broadcast is handled on a pool thread, which calls onSongChanged. Under
 * lock, that method swaps in a new AlbumKey and LoadState, moves the old images into the previous
 * fields and sets songChanged. The load methods then lazily create a BitmapDrawableParam from
 * AlbumManager output and return null until its bitmap arrives, at which point onSuccess notifies
 * the listeners. getAlbumDrawable also starts a BlurThread that builds a quarter-size blurred
 * copy. Song and image fields are guarded by lock, while the Handler list uses its own monitor.
 */
package album;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;

import com.tencent.config.BroadcastAction;
import com.tencent.qqmusic.core.song.SongInfo;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.innovation.common.util.thread.PriorityThreadPool;
import com.tencent.qqmusic.innovation.common.util.thread.ThreadPool;
import com.tencent.qqmusiccommon.util.ApnManager;
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper;

import java.util.ArrayList;

import app.bitmap.BitmapLoadListener;
import app.bitmap.drawable.BitmapDrawableParam;
import app.image.BitmapAlgorithms;
import app.player.ipc.PlayerServiceHelper;
import app.res.InstanceManager;

/**
 * The song-change receiver finds this manager through InstanceManager number 5 rather than a
 * direct reference, so getInstance must have run first.
 */
public class PlayItemAlbumManager extends InstanceManager implements BitmapLoadListener {

    private static final String TAG = "PlayItemAlbumManager";

    /**
     * Must be assigned before the manager is constructed: the constructor registers the
     * song-change receiver only when it is non-null, and every BitmapDrawableParam is built with
     * it.
     */
    public static Context appContext;
    /**
     * Created lazily by the static getInstance, which also registers it with InstanceManager under
     * number 5 on every call.
     */
    public static PlayItemAlbumManager instance;

    // 同步锁
    public final Object lock = new Object();
    /**
     * Supplies the HD and mini album outputs; its completion messages arrive on albumHandler,
     * which the constructor adds as its listener.
     */
    public AlbumManager albumLoader = new AlbumManager();

    // 当前歌曲
    public SongInfo currentSong;
    /**
     * Replaced by a fresh object on every song change, so a BlurThread holding an older one sees
     * the mismatch and stops; null until the first change.
     */
    public LoadState loadState;

    // 原始图片 / 模糊图片 / 迷你图片
    public BitmapDrawableParam albumImage;
    /**
     * Built from currentSong by createAlbumInput; it is null whenever currentSong is null, which
     * makes both load methods return null.
     */
    public AlbumKey albumInput;
    /**
     * Set on each song change and consumed by whichever of loadAlbumImage or loadMiniAlbumImage
     * next creates a new image, which then asks AlbumManager with force true; the other gets force
     * false. On Wi-Fi, onSongChanged requests the mini image first, so it takes the flag.
     */
    public boolean songChanged;
    /**
     * Cached BlurThread result; while it is non-null, getBlurredDrawable returns it without
     * starting new work.
     */
    public BitmapDrawable blurredDrawable;
    public BitmapDrawableParam miniAlbumImage;

    // 切歌后保存的旧图片
    public BitmapDrawableParam previousAlbum;
    /**
     * Mini images are kept for two songs back: on each change the current mini image moves into
     * lastMiniAlbum, the old lastMiniAlbum moves here, and what was here is cancelled. For
     * example, after playing A, B and then C with mini images loaded, lastMiniAlbum holds B's and
     * this holds A's.
     */
    public BitmapDrawableParam previousMiniAlbum;
    public BitmapDrawableParam lastMiniAlbum;
    public BitmapDrawable previousBlurredDrawable;

    // 监听歌曲切换
    public BroadcastReceiver songChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Null intents, intents with no action and any action other than the play-song-changed
            // one are ignored.
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            if (action == null) {
                return;
            }
            if (!action.equals(BroadcastAction.ACTION_PLAYSONG_CHANGED)) {
                return;
            }
            // The song lookup and all image bookkeeping run on the default PriorityThreadPool, not
            // on the receiver's thread; nothing happens while the player service is not open.
            if (PlayerServiceHelper.isPlayerServiceOpen()) {
                PriorityThreadPool.getDefault().submit(new ThreadPool.Job<Object>() {
                    @Override
                    public Object run(ThreadPool.JobContext jobContext) {
                        MLog.i(TAG, "onReceiver onPlayerMediaItemChanged");

                        try {
                            SongInfo currentSong = MusicPlayerHelper.getInstance().getPlaySong();
                            // Any exception here, including a failed cast or a null lookup, is
                            // logged and swallowed, so that song change is simply missed.
                            PlayItemAlbumManager playItemAlbumManager = (PlayItemAlbumManager) InstanceManager
                                    .getInstance(5);
                            playItemAlbumManager.onSongChanged(currentSong);
                        } catch (Exception e) {
                            MLog.e(TAG, e);
                        }
                        return null;
                    }
                });
            }
        }
    };

    // 监听 Handler 集合
    public final ArrayList<Handler> listeners = new ArrayList<>();

    /**
     * Built with the no-argument Handler constructor, so it is bound to the Looper of the thread
     * that constructs the manager. Any message from AlbumManager produces 0, then 2 if the HD
     * image already has a drawable, else 3.
     */
    public Handler albumHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            MLog.d(TAG, "from mAlbumManagerHandler:0");
            notifyListeners(0);
            if (PlayItemAlbumManager.this.albumImage != null
                    && PlayItemAlbumManager.this.albumImage.getDrawable() != null) {
                notifyListeners(2);
            } else {
                notifyListeners(3);
            }
        }
    };

    public PlayItemAlbumManager() {
        // The receiver is skipped entirely if appContext is still null at this point.
        albumLoader.addListener(albumHandler);
        IntentFilter filter = new IntentFilter();
        filter.addAction(BroadcastAction.ACTION_PLAYSONG_CHANGED);
        if (appContext != null) {
            appContext.registerReceiver(songChangeReceiver, filter);
        }
    }

    /**
     * Bitmap获取回调（实现接口）
     */
    @Override
    public void onSuccess(int id) {
        // Both the HD and the mini BitmapDrawableParam are created with this as listener, and the
        // id is not checked, so either load sends the same 0 and 2 messages.
        MLog.d(TAG, "from loadSuc:");
        notifyListeners(0);
        notifyListeners(2);
    }

    @Override
    public void onFailure(int id) {
        // Failures are only logged; listeners are not told, and a later load call sees a null
        // drawable and calls reload again.
        MLog.d(TAG, "loadFailed:");
    }

    // ------------------- 公开方法 -------------------

    public synchronized static void getInstance() {
        if (instance == null) {
            instance = new PlayItemAlbumManager();
        }
        // 5：本管理器在 InstanceManager 中的编号
        InstanceManager.setInstance(instance, 5);
    }

    /** 添加监听 Handler */
    public void addListener(Handler handler) {
        // Null handlers are ignored and a handler already in the list is not added twice, so each
        // gets at most one copy of every message.
        if (handler == null) {
            return;
        }
        synchronized (listeners) {
            if (!listeners.contains(handler)) {
                listeners.add(handler);
            }
        }
    }

    /** 移除监听 Handler */
    public void removeListener(Handler handler) {
        synchronized (listeners) {
            listeners.remove(handler);
        }
    }

    /** 获取当前专辑大图 */
    public BitmapDrawable getAlbumDrawable() {
        // Returns null until the HD image is decoded. Once it exists, a blur is started unless one
        // is running. The DOING check also stops the BlurThread's own call here from starting a
        // second blur. loadState is non-null here, because a result needs albumInput, which
        // onSongChanged sets together with loadState.
        BitmapDrawable ret = loadAlbumImage(-1, -1, false);
        if (ret != null) {
            synchronized (lock) {
                if (loadState.state != LoadState.STATE_DOING) {
                    getBlurredDrawable();
                }
            }
        }
        return ret;
    }

    /** 获取专辑大图 */
    public final BitmapDrawable loadAlbumImage(int outWidth, int outHeight, boolean neddScal) {
        synchronized (lock) {
            if (currentSong == null) {
                return null;
            }

            if (albumInput == null) {
                return null;
            }

            // On the first call for a song this creates the param, starts its load and returns
            // null; the drawable comes later via onSuccess. The size and scale arguments only
            // matter on this creating call.
            if (albumImage == null) {
                boolean force = false;
                if (songChanged) {
                    songChanged = false;
                    force = true;
                }

                // songChanged is already cleared above, so if output is null the next attempt asks
                // again with force false.
                AlbumOutput output = albumLoader.getHdAlbum(albumInput, force);
                if (output == null) {
                    return null;
                }
                albumImage = new BitmapDrawableParam(appContext, this, output.url,
                        output.type, outWidth, outHeight, neddScal);
                albumImage.reload();
                return null;
            } else {
                if (albumImage.getDrawable() == null) {
                    albumImage.reload();
                }
                return albumImage.getDrawable();
            }
        }
    }

    /** 获取模糊大图 */
    public BitmapDrawable getBlurredDrawable() {
        // When the state is NONE, one BlurThread is started and null is returned; the result
        // reaches callers as message 0. While DOING, after a failed blur (DONE), or before any
        // song, it returns null and does no work until a new song brings a new LoadState.
        synchronized (lock) {
            if (blurredDrawable != null) {
                return blurredDrawable;
            }
            if (loadState != null && loadState.state == LoadState.STATE_NONE) {
                loadState.state = LoadState.STATE_DOING;
                BlurThread thread = new BlurThread(loadState);
                thread.start();
            }
        }
        return null;
    }

    /** 模糊处理线程 */
    public class BlurThread extends Thread {

        /**
         * Compared by identity with the current loadState, since LoadState does not override
         * equals, to detect that the song has changed.
         */
        public final LoadState state;

        public BlurThread(LoadState state) {
            this.state = state;
        }

        public void run() {
            // 模糊出错时结束后标记为完成，其余情况复位
            boolean blurFailed = false;
            try {
                // 防止快速切歌
                try {
                    // A thread started for a song that is skipped within 300 ms finds loadState
                    // replaced and exits before any decoding.
                    Thread.sleep(300L);
                } catch (Exception e) {
                    MLog.e(TAG, e);
                }
                synchronized (lock) {
                    if (loadState == null || !state.equals(loadState)) {
                        return;
                    }
                }

                Bitmap b = null;

                // 获取大图
                BitmapDrawable bitmapDrawable = getAlbumDrawable();

                // getAlbumDrawable ran outside lock, so the state is checked again. A missing
                // bitmap also ends the thread and the state returns to NONE, so a later
                // getBlurredDrawable can retry.
                synchronized (lock) {
                    if (!state.equals(loadState)) {
                        return;
                    }
                    if (bitmapDrawable == null || bitmapDrawable.getBitmap() == null) {
                        return;
                    }

                    // 缩小为 1/4 并模糊
                    try {
                        // Integer division shrinks each side: for example, 800x600 becomes 200x150
                        // before blurring. Any Exception or Error is logged and marks the blur as
                        // failed.
                        b = BitmapAlgorithms.resizeAndBlur(bitmapDrawable.getBitmap(),
                                bitmapDrawable.getBitmap().getWidth() / 4,
                                bitmapDrawable.getBitmap().getHeight() / 4);
                    } catch (Exception e) {
                        MLog.e(TAG, e);
                        blurFailed = true;
                    } catch (OutOfMemoryError oom) {
                        MLog.e(TAG, oom);
                        blurFailed = true;
                    } catch (Error error) {
                        MLog.e(TAG, error);
                        blurFailed = true;
                    }

                    blurredDrawable = new BitmapDrawable(b);
                    MLog.d(TAG, "from BlurThread:0");
                    // Message 0 prompts listeners to call getBlurredDrawable again, which now
                    // returns the cached drawable.
                    notifyListeners(0);
                }
            } finally {
                // Runs on every exit, including the early returns. After a blur error the state
                // stays DONE, so this song is never retried; any other exit resets it to NONE.
                // Only the captured state is written, never a newer song's.
                this.state.state = blurFailed ? LoadState.STATE_DONE : LoadState.STATE_NONE;
            }
        }
    }

    /** 加载迷你专辑图 */
    public BitmapDrawable getMiniAlbum() {
        MLog.d(TAG, "loadMiniAlbum");
        return loadMiniAlbumImage(-1, -1, false);
    }

    /** 实现迷你图加载逻辑 */
    public BitmapDrawable loadMiniAlbumImage(int outWidth, int outHeight, boolean needScale) {
        // Mirrors loadAlbumImage for AlbumManager's mini output: it returns null on the first call
        // for a song while the image loads, and the drawable after onSuccess. It shares
        // songChanged with the HD path.
        synchronized (lock) {
            if (currentSong == null) {
                MLog.d(TAG, "mCurrentSongInfo == null");
                return null;
            }
            if (albumInput == null) {
                MLog.d(TAG, "curInput == null");
                return null;
            }

            if (miniAlbumImage == null) {
                boolean force = false;
                if (songChanged) {
                    songChanged = false;
                    force = true;
                }
                AlbumOutput output = albumLoader.getMiniAlbum(albumInput, force, true);
                if (output == null) {
                    MLog.d(TAG, "miniOutput == null");
                    return null;
                }
                miniAlbumImage = new BitmapDrawableParam(appContext, this, output.url,
                        output.type, outWidth, outHeight, needScale);
                miniAlbumImage.reload();
                MLog.d(TAG, "mCurrentMiniAlbumBitmap == null");
                return null;
            } else {
                if (miniAlbumImage.getDrawable() == null) {
                    miniAlbumImage.reload();
                }
                return miniAlbumImage.getDrawable();
            }
        }
    }

    /** 向所有监听 Handler 发送消息 */
    public void notifyListeners(int what) {
        MLog.d(TAG, "PlayItem:" + what);
        // The list monitor is held while sending, so concurrent add and remove calls wait. Each
        // handler processes the message later on its own Looper. Codes used: 0 for content
        // updates, 1 for a song change, 2 or 3 from albumHandler.
        synchronized (listeners) {
            for (int i = 0; i < listeners.size(); i++) {
                Handler handler = listeners.get(i);
                handler.sendEmptyMessage(what);
            }
        }
    }

    /** 外部通知歌曲变化 */
    public void onSongChanged(SongInfo newSong) {
        synchronized (lock) {
            if (newSong == null && currentSong == null) {
                return;
            }

            boolean changed = false;
            // Songs are compared with SongInfo.equals; a switch from or to null always counts as a
            // change.
            if (newSong != null && currentSong != null) {
                if (!currentSong.equals(newSong)) {
                    changed = true;
                    currentSong = newSong;
                }
            } else {
                changed = true;
                currentSong = newSong;
            }

            if (changed) {
                notifyListeners(1); // 通知切歌

                albumInput = createAlbumInput(currentSong);

                // 释放更早的资源，保存当前资源
                if (previousAlbum != null) {
                    previousAlbum.cancel();
                    previousAlbum = null;
                }

                if (previousBlurredDrawable != null) {
                    previousBlurredDrawable.setCallback(null);
                    previousBlurredDrawable = null;
                }

                if (previousMiniAlbum != null) {
                    previousMiniAlbum.cancel();
                    previousMiniAlbum = null;
                }

                // Only one older HD image and one blurred drawable are kept: the ones before them
                // were cancelled or detached just above.
                if (albumImage != null) {
                    previousAlbum = albumImage;
                    albumImage = null;
                }

                if (blurredDrawable != null) {
                    previousBlurredDrawable = blurredDrawable;
                    blurredDrawable = null;
                }

                // A new LoadState makes any running BlurThread quit and lets getBlurredDrawable
                // start a fresh blur.
                loadState = new LoadState();

                // Both branches set songChanged, so the first image created after a switch always
                // requests with force true.
                if (miniAlbumImage != null) {
                    previousMiniAlbum = lastMiniAlbum;
                    lastMiniAlbum = miniAlbumImage;
                    miniAlbumImage = null;
                    songChanged = true;
                } else {
                    songChanged = true;
                }
            }
        }

        // Wi-Fi 下切歌后预加载迷你封面与大图
        if (ApnManager.isWifiNetWork()) {
            // Runs outside lock and only on Wi-Fi: it starts the mini and then the HD load for the
            // new song; both usually return null on this first call.
            getMiniAlbum();
            getAlbumDrawable();
        }

        // Message 0 is sent after every call that passes the early return, even when the song was
        // equal and nothing was reset.
        MLog.d(TAG, "from onPlayMediaItemChanged:0");
        // 通知封面内容更新
        notifyListeners(0);
    }

    public static AlbumKey createAlbumInput(SongInfo info) {
        // Returning null for a null song clears albumInput when playback has no song.
        if (info == null) {
            return null;
        }
        return new AlbumKey(info);
    }

    /** 状态机：标记模糊加载状态 */
    public class LoadState {
        /**
         * NONE becomes DOING when getBlurredDrawable starts a thread. It goes back to NONE when
         * the thread exits without error, or becomes DONE after a blur error, which blocks
         * retries.
         */
        private static final int STATE_NONE = 0;
        private static final int STATE_DOING = 1;
        private static final int STATE_DONE = 2;
        public int state;
        LoadState() {
            this.state = STATE_NONE;
        }
    }
}
