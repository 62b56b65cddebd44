/*
 * Watches connectivity broadcasts and turns them into debounced Wi-Fi, mobile or error
 * notifications for a static listener list shared by all instances. start registers the receiver
 * and adds this instance's default listener; stop removes both. Each broadcast goes through
 * setNetworkState, which skips the first call after start and otherwise schedules a delayed
 * message. The handler dispatches only the newest of those messages, under stateLock. The default
 * listener cancels the attached DownloadListener on any Wi-Fi or mobile connection.
 */
package download.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Message;

import com.tencent.qqmusiccommon.util.ApnManager;

import download.api.DownloadListener;

import app.log.AppLog;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 网络变化监听
 */
public class NetworkMonitor {

    /**
     * 内部监听器列表
     */
    public static ConcurrentLinkedQueue<NetworkCallback> listeners = new ConcurrentLinkedQueue<>();

    /**
     * Guards adding and removing listeners and is held for each whole notify loop, so a listener
     * added or removed during a dispatch waits until that dispatch ends.
     */
    public static final Object lock = new Object();

    /**
     * Null and already-present listeners are ignored, so each callback is held at most once and
     * notified once per dispatch.
     */
    public static void addListener(NetworkCallback listener) {
        try {
            synchronized (lock) {
                if (listener != null) {
                    if (!listeners.contains(listener)) {
                        listeners.add(listener);
                    }
                }
            }
        } catch (Exception e) {
            AppLog.error("NetWorkListener", e.getMessage());
        }
    }

    /**
     * Removing a null or unregistered listener does nothing.
     */
    public static void removeListener(NetworkCallback listener) {
        try {
            synchronized (lock) {
                if (listener != null) {
                    if (listeners.contains(listener)) {
                        listeners.remove(listener);
                    }
                }
            }
        } catch (Exception e) {
            AppLog.error("NetWorkListener", e.getMessage());
        }
    }

    public interface NetworkCallback {
        void onNetworkError();

        void onConnectMobile();

        void onConnectWiFi();
    }

    public final Context context;

    public NetworkMonitor(Context context) {
        this.context = context;
    }

    /**
     * Number of setNetworkState calls to skip. Starting at 1, the first broadcast after start only
     * records the state without notifying anyone; stop resets it to 1.
     */
    public int ignoreCount = 1; // 忽略第一次触发
    public DownloadListener downloadListener;

    public final int STATE_NONE = 0;
    public final int STATE_ERROR = 1;
    public final int STATE_WIFI = 2;
    public final int STATE_MOBILE = 3;

    public int currentState = STATE_NONE;
    /**
     * Updated only when the incoming state differs from the current one.
     */
    public int lastState = STATE_NONE;
    /**
     * Classifies each connectivity broadcast as Wi-Fi, mobile or error through ApnManager; null
     * intents and other actions are ignored.
     */
    public BroadcastReceiver networkReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String broadcastAction = intent.getAction();
            if (broadcastAction != null && broadcastAction.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                AppLog.debug("NetWorkListener", "网络状态已经改变");
                if (ApnManager.isNetworkAvailable()) {
                    if (ApnManager.isWifiNetWork()) {
                        setNetworkState(STATE_WIFI);
                    } else {
                        setNetworkState(STATE_MOBILE);
                    }
                } else {
                    setNetworkState(STATE_ERROR);
                }
            }
        }
    };

    /**
     * Sequence number of the latest scheduled dispatch; each delayed message carries the value it
     * was sent with as its what code.
     */
    public int messageSeq = 0;
    public final Object stateLock = new Object();

    /**
     * Built with the no-argument constructor, so messages run on the looper of the thread that
     * constructs this monitor.
     */
    public Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            synchronized (stateLock) {
                try {
                    // 只分发最后一次状态变化
                    if (messageSeq == msg.what) {
                        // A message dispatches only if no newer change was scheduled after it.
                        // Example: changes at 0 ms and 500 ms send messages 1 and 2. At 1500 ms
                        // message 1 arrives while messageSeq is 2 and is dropped; at 2000 ms
                        // message 2 notifies listeners of whatever state is current then.
                        dispatchState();
                    }
                } catch (Exception e) {
                    AppLog.error("NetWorkListener", e.getMessage());
                }
            }
        }

    };

    /**
     * Runs under stateLock so the state, skip count and sequence change together. A call schedules
     * a dispatch even when the state is unchanged, so repeated broadcasts for the same network
     * still notify listeners 1500 ms after the last one.
     */
    public final void setNetworkState(int state) {
        synchronized (stateLock) {
            if (state != currentState) {
                lastState = currentState;
            }
            currentState = state;
            if (ignoreCount <= 0) {
                messageSeq++;
                handler.sendEmptyMessageDelayed(messageSeq, 1500);
            } else {
                ignoreCount--;
            }
        }
    }

    /**
     * STATE_NONE matches no case, so nothing is sent for it.
     */
    public final void dispatchState() {
        switch (currentState) {
            case STATE_WIFI:
                notifyConnectWifi();
                break;

            case STATE_MOBILE:
                notifyConnectMobile();
                break;

            case STATE_ERROR:
                notifyNetworkError();
                break;
        }
    }

    /**
     * The whole loop sits in one try, so an exception from one listener is logged and the
     * listeners after it miss this notification; the other two notify methods behave the same way.
     */
    public final void notifyConnectMobile() {
        AppLog.debug("NetWorkListener", "Connect 3G/2G");
        try {
            synchronized (lock) {
                for (NetworkCallback listener : listeners) {
                    listener.onConnectMobile();
                }
            }
        } catch (Exception e) {
            AppLog.error("NetWorkListener", e.getMessage());
        }
    }

    public final void notifyConnectWifi() {
        AppLog.debug("NetWorkListener", "Connect Wifi");
        try {
            synchronized (lock) {
                for (NetworkCallback listener : listeners) {
                    listener.onConnectWiFi();
                }
            }
        } catch (Exception e) {
            AppLog.error("NetWorkListener", e.getMessage());
        }
    }

    public final void notifyNetworkError() {
        AppLog.debug("NetWorkListener", "ERROR NET");
        try {
            synchronized (lock) {
                for (NetworkCallback listener : listeners) {
                    listener.onNetworkError();
                }
            }
        } catch (Exception e) {
            AppLog.error("NetWorkListener", e.getMessage());
        }
    }

    /**
     * Both connection callbacks call onCancel on the attached DownloadListener, if one is set; a
     * network error does nothing.
     */
    public NetworkCallback defaultListener = new NetworkCallback() {

        @Override
        public void onNetworkError() {
        }

        @Override
        public void onConnectWiFi() {
            if (downloadListener != null) {
                downloadListener.onCancel();
            }
        }

        @Override
        public void onConnectMobile() {
            if (downloadListener != null) {
                downloadListener.onCancel();
            }
        }
    };

    /**
     * Registers for connectivity broadcasts on the given context and adds the default listener to
     * the shared list.
     */
    public void start() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        context.registerReceiver(networkReceiver, filter);
        NetworkMonitor.addListener(defaultListener);
    }

    public void setDownloadListener(DownloadListener listener) {
        this.downloadListener = listener;
    }

    public void stop() {
        NetworkMonitor.removeListener(defaultListener);
        // If unregistering throws, the exception is logged and ignoreCount keeps its value.
        // Otherwise it is reset, so the next start again skips its first broadcast.
        try {
            context.unregisterReceiver(networkReceiver);
            synchronized (stateLock) {
                ignoreCount = 1;
            }
        } catch (Exception e) {
            AppLog.exception("NetWorkListener", e);
        }
    }
}
