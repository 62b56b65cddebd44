/*
 * Manages the app's binding to the player service and the static state around it. bindService
 * registers a listener, refuses during an unbind, skips while a bind is in flight, and hands the
 * work to a dedicated bind thread. That thread calls bindToService and schedules a five-second
 * retry check. On connect, BoundConnection stores the service interface in the static service
 * field and forwards the event to ConnectionNotifier, which relays it to the live registered
 * listeners. isPlayerServiceOpen reports whether a live service is held and starts a rebind when
 * it is not; unbindFromService releases a context's binding and, once none remain, stops the
 * service.
 */
package app.player.ipc;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;

import com.tencent.config.ProcessUtil;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.innovation.common.util.thread.PriorityThreadPool;
import com.tencent.qqmusic.innovation.common.util.thread.ThreadPool;
import com.tencent.qqmusicplayerprocess.service.QQPlayerServiceNew;
import app.player.MusicPlayer;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PlayerServiceHelper {
    /**
     * Set by init and cleared by programStop; isPlayerServiceOpen returns false while it is null,
     * and getContext and getBindContext both return it.
     */
    public static Context appContext;

    private static final PlayerServiceHelper instance = new PlayerServiceHelper();

    /**
     * Pending mark of the play statistic: set when a play starts from source 107 and cleared after
     * that play's statistic is sent. pendingInfo, when present, goes into that statistic.
     */
    private volatile boolean pending = false;
    private volatile String pendingInfo = null;

    public static PlayerServiceHelper getInstance() {
        return instance;
    }

    /**
     * Clearing the mark also drops pendingInfo, so pendingInfo never outlives the mark.
     */
    public void setPending(boolean pending) {
        this.pending = pending;
        if (!pending) {
            pendingInfo = null;
        }
    }

    public boolean isPendingFor(long songId) {
        return pending;
    }

    public String getPendingInfo() {
        return pendingInfo;
    }

    /**
     * Cached by isPlayerProcess once the current pid is found in the running-process list; stays
     * null until then.
     */
    public static String processName = null;

    /**
     * Written by BoundConnection on connect and cleared on disconnect or when the last binding is
     * released; it can be non-null with a dead binder, which isPlayerServiceOpen checks.
     */
    public static IPlayerService service = null;
    /**
     * One BoundConnection per Context; binding again from the same Context replaces and unbinds
     * the earlier entry.
     */
    public static HashMap<Context, BoundConnection> boundConnections = new HashMap<Context, BoundConnection>();
    /**
     * Set while a bind is in flight, so repeat bindService calls return true without binding
     * again; cleared by onServiceConnected, by a failed bindToService or by the five-second check.
     */
    public static boolean isBinding = false;
    /**
     * While true, bindService refuses with false. Cleared when unbindFromService ends (no
     * onServiceDisconnected follows an unbind), by onServiceDisconnected or by programStop.
     */
    public static boolean isUnBinding = false;
    public static ConnectionNotifier notifier = null;
    /**
     * Cleared by unbindFromService and set again by bindService or init; while it is false,
     * isPlayerServiceOpen never starts a rebind.
     */
    public static boolean isBindRequested = true;
    public static String restartServiceName;

    @SuppressLint("NewApi")
    public static class BindThread extends HandlerThread implements Handler.Callback {
        public BindThread(String name) {
            super(name);
        }

        @Override
        public boolean handleMessage(Message msg) {

            return false;
        }

    }

    public static BindThread bindThread = null;
    public static Handler bindHandler = null;
    static {
        // The bind thread starts when the class loads, so bindHandler can be used from any static
        // method without extra setup.
        bindThread = new BindThread("asyncthread_bindservice");
        bindThread.start();
        bindHandler = new Handler(bindThread.getLooper(), bindThread);
    }

    public static Context getContext() {
        return appContext;
    }

    public static boolean isBinding() {
        return isBinding;
    }

    public static boolean setBinding(boolean isBinding) {
        PlayerServiceHelper.isBinding = isBinding;
        return PlayerServiceHelper.isBinding;
    }

    public static Handler getBindHandler() {
        return bindHandler;
    }

    public static ConnectionNotifier getNotifier() {
        return notifier;
    }

    public static boolean setUnBinding(boolean isUnBinding) {
        PlayerServiceHelper.isUnBinding = isUnBinding;
        return PlayerServiceHelper.isUnBinding;
    }

    public static void registerConnection(ServiceConnection connection) {

        ensureNotifier();
        notifier.addListener(connection);

    }

    /**
     * Returns true when a bind is accepted or already running, not when it has completed; it
     * returns false only while an unbind is in progress. The listener is registered in every case,
     * so it hears the next connect even if this call refuses.
     */
    public static synchronized boolean bindService(final Context context, final ServiceConnection connection) {

        registerConnection(connection);

        if (isUnBinding) {
            MLog.i("QQMusicServiceHelper", "isUnBinding...return.");
            return false;
        }

        if (isBinding) {
            MLog.i("QQMusicServiceHelper", "isBinding...return.");
            return true;
        }

        isBindRequested = true;
        setBinding(true);

        // Runs on the bind thread. It first arms a five-second check that clears isBinding and
        // calls isPlayerServiceOpen, which calls bindService again if the service is still
        // missing. An unanswered bind is therefore retried about every five seconds: a bind at 0 s
        // with no connection by 5 s starts a second attempt.
        bindHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getBindHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setBinding(false);
                        MLog.e("QQMusicServiceHelper", "reset isBinding = " + isBinding());
                        isPlayerServiceOpen();
                    }

                }, 5000);
                // Skips the real bind when a service with a binder is already held; the check
                // above is armed either way.
                if (service == null || service.asBinder() == null)
                    bindToService(context, connection, getNotifier());
            }
        }, 0);

        return true;
    }

    /**
     * Starts the service, then binds it through a new BoundConnection tied to newNotifier. Returns
     * the result of Context.bindService, or false after any exception, which also clears
     * isBinding.
     */
    public static synchronized boolean bindToService(final Context context, final ServiceConnection callback,
            final ConnectionNotifier newNotifier) {
        MLog.d("QQMusicServiceHelper", "bindToService context = " + context);
        try {
            setBinding(true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                MLog.d("QQMusicServiceHelper", "startForegroundService");
                try {
                    context.startService(new Intent(context, QQPlayerServiceNew.class));
                } catch (IllegalStateException e) {
                    // In the background a plain start is refused; the bind below still creates the
                    // service.
                    MLog.e("QQMusicServiceHelper", e);
                }

            } else {
                MLog.d("QQMusicServiceHelper", "startService");
                context.startService(new Intent(context, QQPlayerServiceNew.class));
            }
            BoundConnection boundConnection = new BoundConnection(callback, newNotifier);
            // Replacing and unbinding the earlier entry for this Context keeps at most one binding
            // per Context.
            BoundConnection previous = boundConnections.put(context, boundConnection);
            if (previous != null) {
                try {
                    context.unbindService(previous);
                } catch (IllegalArgumentException e) {
                    // The earlier bind never registered, so there is nothing to unbind.
                    MLog.e("QQMusicServiceHelper", e);
                }
            }
            final Intent intent = new Intent().setClass(context, QQPlayerServiceNew.class);

            // The name given to setRestartServiceName reaches the service as an Intent extra on
            // the next bind.
            if (!TextUtils.isEmpty(restartServiceName)) {
                intent.putExtra("RESTART_SERVICE_NAME", restartServiceName);
            }

            int sdkVersion = Build.VERSION.SDK_INT;
            // BIND_AUTO_CREATE creates the service if needed; older releases pass flags 0, so only
            // the startService call above creates it there.
            if (sdkVersion >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                MLog.i("QQMusicServiceHelper", "BIND_AUTO_CREATE sb = " + boundConnection.connection);
                return context.bindService(intent, boundConnection, Context.BIND_AUTO_CREATE);
            } else {
                MLog.i("QQMusicServiceHelper", "BIND_NORMAL");
                return context.bindService(intent, boundConnection, 0);
            }
        } catch (Exception e) {
            MLog.e("QQMusicServiceHelper", e);
            setBinding(false);
            return false;
        }
    }

    public static Context getBindContext() {
        return appContext;
    }

    /**
     * Creates the shared notifier on demand; unbindFromService drops it, so listeners registered
     * afterwards go to a fresh one.
     */
    public static void ensureNotifier() {

        if (notifier == null) {
            notifier = new ConnectionNotifier();
        }
    }

    /**
     * Fans one service connection out to many listeners, held weakly so that registering them does
     * not keep them alive.
     */
    public static class ConnectionNotifier implements ServiceConnection {
        public CopyOnWriteArrayList<WeakReference<ServiceConnection>> connections;

        public ConnectionNotifier() {
            connections = new CopyOnWriteArrayList<WeakReference<ServiceConnection>>();
        }

        /**
         * Ignores null and identity duplicates; cleared references stay in the list and are
         * skipped when notifying. After clearListeners the list is null and further adds are
         * dropped.
         */
        public void addListener(ServiceConnection listener) {
            if (listener != null && connections != null) {
                boolean add = true;
                for (WeakReference<ServiceConnection> ref : connections) {
                    ServiceConnection existing = ref.get();
                    if (existing != null) {
                        if (existing == listener) {
                            add = false;
                            break;
                        }
                    }
                }
                if (add) {
                    connections.add(new WeakReference<ServiceConnection>(listener));
                }
            }

        }

        public void clearListeners() {
            if (connections != null) {
                connections.clear();
                connections = null;
            }
        }

        /**
         * Clears isBinding before notifying; one catch wraps the whole loop, so a listener that
         * throws keeps the rest from being notified.
         */
        @Override
        public synchronized void onServiceConnected(ComponentName className, IBinder binder) {
            try {
                MLog.i("QQMusicServiceHelper", "onServiceConnected className = " + className);
                setBinding(false);

                if (connections != null) {
                    for (WeakReference<ServiceConnection> ref : connections) {
                        ServiceConnection listener = ref.get();
                        MLog.e("QQMusicServiceHelper", "onServiceConnected notify " + listener);
                        if (listener != null) {
                            listener.onServiceConnected(className, binder);
                        }
                    }
                }
            } catch (Throwable throwable) {
                MLog.e("QQMusicServiceHelper", throwable);
            }
        }

        /**
         * Clears service and isUnBinding first, so later bindService calls are allowed and
         * isPlayerServiceOpen finds no service.
         */
        @Override
        public void onServiceDisconnected(ComponentName className) {
            try {
                MLog.i("QQMusicServiceHelper", "onServiceDisconnected className = " + className);
                service = null;
                setUnBinding(false);

                if (connections != null) {
                    for (WeakReference<ServiceConnection> ref : connections) {
                        ServiceConnection listener = ref.get();
                        MLog.e("QQMusicServiceHelper", "onServiceDisconnected notify " + listener);
                        if (listener != null) {
                            listener.onServiceDisconnected(className);
                        }
                    }
                }
            } catch (Throwable throwable) {
                MLog.e("QQMusicServiceHelper", throwable);
            }
        }
    }// end of : ConnectionNotifier

    /**
     * The object actually passed to bindService; it publishes the binder as the static service
     * before the notifier tells listeners, so they can use service at once.
     */
    public static class BoundConnection implements ServiceConnection {
        public ServiceConnection connection;
        public ConnectionNotifier notifier;

        public BoundConnection(ServiceConnection con, ConnectionNotifier n) {
            connection = con;
            notifier = n;
        }

        @Override
        public synchronized void onServiceConnected(ComponentName className, IBinder binder) {
            MLog.d("QQMusicServiceHelper", "onServiceConnected");
            service = IPlayerService.Stub.asInterface(binder);
            if (notifier != null) {
                notifier.onServiceConnected(className, binder);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            if (notifier != null) {
                notifier.onServiceDisconnected(className);
            }
        }

    }// end of : BoundConnection

    /**
     * Finds this process's name by matching myPid in the running-process list and caches it. If
     * the list is unavailable it returns false without caching, so the next call tries again. Once
     * a name is cached, the answer comes from ProcessUtil.inPlayerProcess.
     */
    @SuppressLint("NewApi")
    public static boolean isPlayerProcess() {
        if (processName == null) {
            String pName = null;
            int mpid = android.os.Process.myPid();
            ActivityManager mActivityManager = (ActivityManager) appContext.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> processList = null;
            try {
                processList = mActivityManager.getRunningAppProcesses();
            } catch (NullPointerException npe) {
                MLog.e("QQMusicServiceHelper", "NullPointerException at am.getRunningAppProcesses();");
            }

            if (processList == null) {
                MLog.e("QQMusicServiceHelper", "processList == null");
                return false;
            }
            for (ActivityManager.RunningAppProcessInfo processInfo : processList) {
                if (processInfo == null) {
                    continue;
                }
                if (processInfo.pid == mpid) {
                    pName = processInfo.processName;
                    if (pName != null) {
                        processName = pName;
                        break;
                    }
                }
            }
        }
        if (processName != null) {
            return ProcessUtil.inPlayerProcess(appContext);
        }
        return false;
    }

    /**
     * Check with a side effect: returns true only for a held service whose binder is alive; when
     * the service is missing or dead, it calls bindService with serviceConnection and returns
     * false. It returns false without binding when there is no context, when called in the player
     * process before that service has started, or after unbindFromService.
     */
    public static boolean isPlayerServiceOpen() {
        if (appContext == null || (isPlayerProcess() && !QQPlayerServiceNew.isServiceStarted())) {
            MLog.e("QQMusicServiceHelper", "is mContext == null ? " + (appContext == null ? true : false));
            return false;
        }

        if (isBindRequested) {
            if (service != null) {
                if (service.asBinder() == null || service.asBinder().isBinderAlive() == false) {
                    MLog.i("QQMusicServiceHelper", "isPlayerServiceOpen sService.asBinder is null");
                    bindService(appContext, serviceConnection);
                    return false;
                }
                return true;
            } else {
                MLog.i("QQMusicServiceHelper", "isPlayerServiceOpen bindToService");
                bindService(appContext, serviceConnection);
                return false;
            }
        }

        return false;
    }

    public static void init(Context c) {
        appContext = c;
        isBindRequested = true;
    }

    /**
     * Has the media session publish its state again, for example after the favourite mark of the
     * playing song changed. Does nothing where no session is set up in this process.
     */
    public static void refreshPlaybackState() {
        app.media.control.AudioFocusManager manager = app.media.control.AudioFocusManager.instance;
        if (manager != null && manager.delegate != null) {
            manager.delegate.refresh();
        }
    }

    /**
     * Clearing the context makes isPlayerServiceOpen return false and stop rebinding until init is
     * called again.
     */
    public static void programStop() {
        MLog.d("QQMusicServiceHelper", "programStop");
        appContext = null;
        isUnBinding = false;
    }

    /**
     * Default listener used by isPlayerServiceOpen. It keeps an already set service, because
     * BoundConnection sets it before listeners are notified. In the main process it reconnects
     * MusicPlayer on a high-priority pool thread rather than the calling thread.
     */
    public static ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            MLog.i("QQMusicServiceHelper", "QQMusicServiceHelper onServiceConnected 播放进程可能已经crash，播放进程重启中");
            IPlayerService boundService = IPlayerService.Stub.asInterface(binder);
            if (service == null) {
                service = boundService;
            }

            if (ProcessUtil.inMainProcess(getContext())) {
                PriorityThreadPool.getDefault().submit(new ThreadPool.Job<Object>() {

                    @Override
                    public Object run(ThreadPool.JobContext jobContext) {
                        try {
                            MusicPlayer.init(getContext());
                            MusicPlayer.getInstance().connect();
                        } catch(Exception e) {
                            MLog.e("QQMusicServiceHelper", e);
                        }
                        return null;
                    }
                }, PriorityThreadPool.Priority.HIGH);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };

    public static void setRestartServiceName(String name) {
        restartServiceName = name;
    }

    /**
     * Marks unbinding so bindService refuses meanwhile, and clears isBindRequested so
     * isPlayerServiceOpen does not rebind. When the last Context is released it also clears
     * service, drops the notifier with its listeners and stops the service. The finally block
     * clears isUnBinding on every path.
     */
    public static synchronized void unbindFromService(final Context context) {
        try {
            MLog.i("QQMusicServiceHelper", "unbindFromService context = " + context);
            setUnBinding(true);

            isBindRequested = false;
            BoundConnection sb = boundConnections.remove(context);
            if (sb == null) {
                MLog.e("QQMusicServiceHelper", "Trying to unbind for unknown Context");
                // An unknown Context returns here with isBindRequested already cleared.
                return;
            }
            MLog.i("QQMusicServiceHelper", "unbindFromService sb = " + sb.connection);
            context.unbindService(sb);

            if (boundConnections.isEmpty()) {

                service = null;
                if (notifier != null) {
                    notifier.clearListeners();
                    notifier = null;
                }
                context.stopService(new Intent(context, QQPlayerServiceNew.class));
                MLog.i("QQMusicServiceHelper", "unbindFromService stop service!");
            }
        } catch (Exception e) {
            MLog.e("QQMusicServiceHelper", "unbindFromService error:" + e.getMessage());
        } finally {
            setUnBinding(false);
        }
    }

}
