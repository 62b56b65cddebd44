/*
 * Tracks connectivity changes and fans them out to registered NetworkStateListener objects. After
 * register(), each connectivity broadcast queues a job on the default priority thread pool. That
 * job refreshes NetworkUtils, classifies the network as Wi-Fi, mobile or offline, and calls
 * updateStateDelayed. That method records the state under stateLock and posts a token-numbered
 * message to a main-thread Handler 1.5 seconds later. Only the message carrying the newest token
 * dispatches, calling the matching notify method on every listener under listenersLock.
 */
package app.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.innovation.common.util.NetworkUtils;
import com.tencent.qqmusic.innovation.common.util.UtilContext;
import com.tencent.qqmusic.innovation.common.util.thread.PriorityThreadPool;
import com.tencent.qqmusic.innovation.common.util.thread.ThreadPool;

import java.util.concurrent.ConcurrentLinkedQueue;

public class NetworkListener {

    /**
     * Static, so every instance shares one listener queue; listenersLock keeps adding and
     * iterating from overlapping.
     */
    public static ConcurrentLinkedQueue<NetworkStateListener> listeners = new ConcurrentLinkedQueue<NetworkStateListener>();
    public static final Object listenersLock = new Object();

    public static NetworkListener instance = null;
    public final Context context;

    /**
     * Counts updates still to be recorded silently; updateStateDelayed decrements it until it
     * reaches zero, after which every update posts a message.
     */
    public int suppressCount = 1;
    public final int STATE_UNKNOWN = 0;
    public final int STATE_OFFLINE = 1;
    public final int STATE_WIFI = 2;
    public final int STATE_MOBILE = 3;
    /**
     * Last classified state; dispatchState reads it when the delayed message fires, so a burst of
     * changes reports only the final one.
     */
    public int state = STATE_UNKNOWN;
    public int previousState = STATE_UNKNOWN;

    /**
     * Synchronized on the class so concurrent first calls build only one instance, from the
     * application context.
     */
    public synchronized static NetworkListener getInstance() {
        if (instance == null) {
            instance = new NetworkListener(UtilContext.getApp());
        }
        return instance;
    }

    public static void addListener(NetworkStateListener networkStateListener) {
        try {
            synchronized (listenersLock) {
                // Null listeners and ones already present (by equals) are ignored, so adding twice
                // still gives one callback per change.
                if (networkStateListener != null && !listeners.contains(networkStateListener)) {
                    listeners.add(networkStateListener);
                }
            }
        } catch (Exception e) {
            MLog.e("NetWorkListener", e.getMessage());
        }
    }

    public final void notifyMobileConnected() {
        MLog.d("NetWorkListener", "Connect 3G/2G");
        try {
            // Each notify method holds the lock for the whole loop; the catch sits outside the
            // loop, so a listener that throws ends the loop for the remaining listeners and the
            // error is only logged.
            synchronized (listenersLock) {
                for (NetworkStateListener listener : listeners) {
                    listener.onConnectMobile();
                }
            }
        } catch (Exception e) {
            MLog.e("NetWorkListener", e.getMessage());
        }
    }

    public final void notifyWifiConnected() {
        MLog.d("NetWorkListener", "Connect Wifi");
        try {
            synchronized (listenersLock) {
                for (NetworkStateListener listener : listeners) {
                    listener.onConnectWiFi();
                }
            }
        } catch (Exception e) {
            MLog.e("NetWorkListener", e.getMessage());
        }
    }

    public final void notifyOffline() {
        MLog.d("NetWorkListener", "ERROR NET");
        try {
            synchronized (listenersLock) {
                for (NetworkStateListener listener : listeners) {
                    listener.onNetworkError();
                }
            }
        } catch (Exception e) {
            MLog.e("NetWorkListener", e.getMessage());
        }
    }

    public NetworkListener(Context context) {
        this.context = context;
    }

    public BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null)
                return;
            String action = intent.getAction();
            if (action != null && action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                // Classification runs on a pool thread, not in onReceive; fetchAllStatus(true) is
                // called ahead of the isConnected and isWifiAvailable checks.
                PriorityThreadPool.getDefault().submit(new ThreadPool.Job<Object>() {
                    @Override
                    public Object run(ThreadPool.JobContext jc) {
                        MLog.d("NetWorkListener", "网络状态已经改变");
                        NetworkUtils.fetchAllStatus(true);
                        MLog.d("NetWorkListener", "current network is " + NetworkUtils.getNetworkType());

                        // Connected with Wi-Fi available gives STATE_WIFI, any other connection
                        // gives STATE_MOBILE, and no connection gives STATE_OFFLINE.
                        if (NetworkUtils.isConnected()) {
                            if (NetworkUtils.isWifiAvailable()) {
                                updateStateDelayed(STATE_WIFI);
                            } else {
                                updateStateDelayed(STATE_MOBILE);
                            }
                        } else {
                            updateStateDelayed(STATE_OFFLINE);
                        }
                        return null;
                    }
                });
            }
        }
    };

    public int pendingToken = 0x00;
    public final Object stateLock = new Object();

    public final void updateStateDelayed(int state) {
        synchronized (stateLock) {
            if (state != this.state) {
                previousState = this.state;
            }
            this.state = state;

            // 首次变化不通知，之后延迟1.5秒只分发最后一次状态
            if (suppressCount <= 0) {
                // Each update bumps the token and sends it as msg.what, so older pending messages
                // stop matching. Example: updates 0.5 s apart post tokens 1 and 2, due at 1.5 s
                // and 2.0 s; token 1 is skipped and token 2 dispatches the latest state.
                pendingToken += 1;
                handler.sendEmptyMessageDelayed(pendingToken, 1500);
            } else {
                suppressCount--;
            }
        }
    }

    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Runs on the main looper under the same lock as updateStateDelayed, so the token
            // check and the state read cannot interleave with an update.
            synchronized (stateLock) {
                try {
                    if (pendingToken == msg.what) {
                        dispatchState();
                    }
                } catch (Exception e) {
                    MLog.e("NetWorkListener", e);
                }
            }
        }
    };

    public final void dispatchState() {
        switch (state) {
            case STATE_OFFLINE:
                notifyOffline();
                break;
            case STATE_MOBILE:
                notifyMobileConnected();
                break;
            case STATE_WIFI:
                notifyWifiConnected();
                break;
            // STATE_UNKNOWN notifies nobody.
            default:
                break;
        }
    }

    public NetworkStateListener defaultListener = new NetworkStateListener() {
        @Override
        public void onNetworkError() {
        }

        @Override
        public void onConnectMobile() {
        }

        @Override
        public void onConnectWiFi() {
        }
    };

    /**
     * Registers the receiver on the stored context for connectivity-change broadcasts and adds the
     * no-op defaultListener; nothing is received before this call.
     */
    public void register() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        context.registerReceiver(receiver, filter);
        NetworkListener.addListener(defaultListener);
    }
}
