/*
 * Pushes playback progress (position, duration, buffered and total length) from the player service
 * binder to a list of registered remote listeners. Pushes happen when a listener is added, when
 * the status turns paused or error, and from a handler loop that starts 500 ms after playback
 * becomes active and then repeats every second while a song is active. A token counter makes each
 * reschedule cancel the previous loop, and one lock guards the listener list, the token and the
 * pushes.
 */
package app.media.control;

import android.content.Context;
import android.os.DeadObjectException;
import android.os.Handler;
import android.os.Message;

import app.log.AppLog;
import app.player.PlayStateHelper;
import app.player.ipc.IPlayerService;
import app.player.ipc.PlayerServiceHelper;

import com.tencent.qqmusicplayerprocess.service.QQPlayerServiceNew;

import java.util.ArrayList;
import java.util.Iterator;

public class ProgressHelper {
    public static ProgressHelper instance;
    public static Context context;
    public final Object lock = new Object();
    /**
     * Binds the static context; init also clears instance, but getInstance assigns the new object
     * after this constructor returns.
     */
    public ProgressHelper() {
        init(PlayerServiceHelper.getBindContext());
    }

    /**
     * Lazily creates the single helper; after an init call clears instance, the next call builds a
     * fresh one.
     */
    public static synchronized ProgressHelper getInstance() {
        ProgressHelper progressHelper = null;
        synchronized (ProgressHelper.class) {
            if (instance != null) {
                progressHelper = instance;
            } else {
                instance = new ProgressHelper();
                progressHelper = instance;
            }
        }
        return progressHelper;
    }

    public static void init(Context c) {
        context = c;
        instance = null;
    }

    public ArrayList<ProgressListener> listeners = new ArrayList<>();

    /**
     * Starts the update loop only on a change into state 1 from another state.
     */
    public void onPlayStateChange(int oldState, int newState) {
        boolean isPreparing = oldState == 1;
        boolean isPrepared = newState == 1;
        if (!isPreparing && isPrepared) {
            scheduleProgressUpdate();
        }
    }

    /**
     * A change from an inactive to an active status starts the loop; an error or paused status
     * pushes once so listeners see where playback stopped.
     */
    public void onStatusChanged(int oldStatus, int newStatus) {
        boolean isAlive = PlayStateHelper.isActiveState(oldStatus);
        boolean isLastAlive = PlayStateHelper.isActiveState(newStatus);
        if (!isAlive && isLastAlive) {
            scheduleProgressUpdate();
        }
        if (PlayStateHelper.isErrorState(newStatus) || PlayStateHelper.isPausedState(newStatus)) {
            notifyProgress();
        }
    }

    public void notifyProgress() {
        synchronized (this.lock) {
            pushProgress();
        }
    }

    /**
     * Callers hold lock. Listeners without a binder are skipped, and with no service binder
     * nothing is pushed.
     */
    public final void pushProgress() {
        IPlayerService qq = QQPlayerServiceNew.getServiceBinder();
        ProgressListener deadListener = null;
        if (!(this.listeners == null || qq == null)) {
            Iterator it = this.listeners.iterator();
            while (it.hasNext()) {
                ProgressListener listener = (ProgressListener) it.next();
                if (listener.asBinder() != null) {
                    try {
                        listener.progressChanged(qq.getCurrTime(), qq.getDuration(), qq.getBufferedLength(), qq.getTotalLength());
                    } catch (Exception e) {
                        AppLog.warn("ProgressHelper", "[reflushProgress] " + e.toString());
                        // A dead remote listener is dropped after the round
                        if (e instanceof DeadObjectException) {
                            deadListener = listener;
                        }
                    }
                }
            }
        }
        // Removal happens after the loop so the list is not changed while iterating;
        // removeListener re-enters the lock the caller already holds, which Java monitors allow.
        removeListener(deadListener);
    }

    public void removeListener(ProgressListener listener) {
        synchronized (this.lock) {
            if (listener != null) {
                if (this.listeners != null) {
                    if (this.listeners.contains(listener)) {
                        this.listeners.remove(listener);
                    }
                }
            }
        }
    }

    /**
     * Ignores null or binderless listeners and duplicates; a newly added listener gets an
     * immediate push of current values.
     */
    public void addListener(ProgressListener listener) {
        synchronized (this.lock) {
            if (!(listener == null || listener.asBinder() == null || this.listeners == null)) {
                if (!this.listeners.contains(listener)) {
                    this.listeners.add(listener);
                    notifyProgress();
                }
                return;
            }
            AppLog.warn("ProgressHelper", "[setProgressInterface] progressInterface==null?" + (listener == null));
        }
    }

    /**
     * Created without a Looper argument, so it runs on the looper of the thread that constructs
     * the helper.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            synchronized (ProgressHelper.this.lock) {
                // Only the newest token keeps the once-a-second update loop going
                if (ProgressHelper.this.progressToken == msg.what) {
                    ProgressHelper.this.pushProgress();
                    if (PlayerServiceHelper.isPlayerServiceOpen()) {
                        try {
                            if (PlayStateHelper.isSongActive()) {
                                ProgressHelper.this.handler.sendEmptyMessageDelayed(msg.what, 1000L);
                            }
                        } catch (Exception e) {
                            AppLog.warn("ProgressHelper", "[handleMessage] " + e.toString());
                        }
                    }
                }
            }
        }
    };

    public int progressToken = 0;

    /**
     * E.g. with token 3 pending, this removes message 3 and posts message 4 in 500 ms; a message 3
     * already being handled no longer matches and ends its loop.
     */
    public void scheduleProgressUpdate() {
        synchronized (this.lock) {
            this.handler.removeMessages(this.progressToken);
            int token = ++this.progressToken;
            this.handler.sendEmptyMessageDelayed(token, 500L);
        }
    }
}
