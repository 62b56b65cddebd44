/*
 * Keeps a cached network category for the app, as one of the TYPE_ codes, and answers queries
 * about it from that cache. programStart must run first: it stores the application context, reads
 * the current type at once and registers a receiver whose connectivity broadcasts re-read the type
 * on a PriorityThreadPool job. isNetworkAvailable also queues a refresh job that re-reads at most
 * once per five seconds, then returns the value cached before that job runs. getNetWorkType does
 * the actual read, taking Wi-Fi directly and mobile through the radio type, and getProxy hands the
 * stored context to ApnProxyManager.
 */
package com.tencent.qqmusiccommon.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.innovation.common.util.thread.PriorityThreadPool;
import com.tencent.qqmusic.innovation.common.util.thread.ThreadPool;

import java.net.InetSocketAddress;

public class ApnManager {
    private static final String TAG = "ApnManager";

    /**
     * 未明确的类型
     */
    public static final int TYPE_UNKNOWN = 1010;
    /**
     * 没有网络状态
     */
    public static final int TYPE_NONE = 1000;
    /**
     * WIFI.
     */
    public static final int TYPE_WIFI = 1030;
    /**
     * 2G网络.
     */
    public static final int TYPE_OPERATORS_2G = 1021;
    /**
     * 3G网络.
     */
    public static final int TYPE_OPERATORS_3G = 1022;
    /**
     * 4G网络.
     */
    public static final int TYPE_OPERATORS_4G = 1023;
    /**
     * 未明确的2,3,4G类型
     */
    public static final int TYPE_OPERATORS_UNKNOWN = 1020;
    /**
     * 5G网络SA.
     */
    public static final int TYPE_OPERATORS_5G_SA = 1024;
    /**
     * 5G网络NSA.
     */
    public static final int TYPE_OPERATORS_5G_NSA = 1025;


    /**
     * Set by programStart; until then it is null, so refreshes yield TYPE_UNKNOWN because
     * getNetWorkType catches the failure on a null context.
     */
    private static Context mAppContext;

    /**
     * Only the throttled job writes this; starting at 0 means the first run of that job always
     * passes the five-second check. The receiver's refreshes do not touch it.
     */
    private static volatile long mLastUpdateTime = 0;

    /**
     * Starts as TYPE_UNKNOWN, which is not TYPE_NONE, so isNetworkAvailable reports true before
     * the first read. Written from pool threads, hence volatile.
     */
    private static volatile int mNetworkType = TYPE_UNKNOWN;


    private static final ThreadPool.Job<Object> sNetChangedJob = new ThreadPool.Job<Object>() {
        @Override
        public Object run(ThreadPool.JobContext jc) {
            long currentTime = System.currentTimeMillis();
            // Example: last update at 10,000 ms and now 13,000 ms gives 3,000, below 5,000, so the
            // job returns without re-reading; at 15,000 ms it refreshes and records the new time.
            if ((currentTime - mLastUpdateTime) >= 5000) {
                // 5s
                mLastUpdateTime = currentTime;
                mNetworkType = getNetWorkType(mAppContext);
            }
            return null;
        }

    };

    private static BroadcastReceiver mNetWorkListener = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }

            String action = intent.getAction();
            if (action != null) {
                if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                    // The re-read runs on the pool rather than the broadcast thread and, unlike
                    // sNetChangedJob, is not throttled.
                    PriorityThreadPool.getDefault().submit(new ThreadPool.Job<Object>() {
                        @Override
                        public Object run(ThreadPool.JobContext jc) {
                            MLog.d(TAG, "网络状态已经改变");
                            mNetworkType = getNetWorkType(mAppContext);
                            return null;
                        }
                    });
                }
            }
        }
    };

    public static int getNetWorkType(Context context) {
        int type = TYPE_UNKNOWN;
        NetworkInfo netInfo;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            netInfo = connectivityManager.getActiveNetworkInfo();
            // No active network, or one not yet connected, counts as TYPE_NONE.
            if (netInfo == null || !netInfo.isConnected()) {
                return TYPE_NONE;
            }
        } catch (Exception e) {
            // A failed lookup, including one on a null context, gives TYPE_UNKNOWN rather than
            // TYPE_NONE.
            MLog.e(TAG, e);
            return TYPE_UNKNOWN;
        }

        try {
            // Network types other than Wi-Fi and mobile leave type at TYPE_UNKNOWN.
            int netType = netInfo.getType();
            if (netType == ConnectivityManager.TYPE_WIFI) {
                type = TYPE_WIFI;
            } else if (netType == ConnectivityManager.TYPE_MOBILE) {
                type = getOperatorsNetwork(context);
            }
        } catch (Exception e) {
            return type;
        }
        return type;
    }

    /**
     * Maps the radio type to 2G, 3G, 4G or 5G SA. Any code not listed gives
     * TYPE_OPERATORS_UNKNOWN, and so does a failed TelephonyManager lookup.
     */
    private static int getOperatorsNetwork(Context context) {
        int reType = TYPE_OPERATORS_UNKNOWN;
        int type;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            type = tm.getNetworkType();
        } catch (Exception e) {
            return reType;
        }

        switch (type) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                reType = TYPE_OPERATORS_2G;
                break;
            case TelephonyManager.NETWORK_TYPE_UMTS: // 联通3G
            case TelephonyManager.NETWORK_TYPE_EVDO_0: // 电信3G
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                reType = TYPE_OPERATORS_3G;
                break;
            case TelephonyManager.NETWORK_TYPE_LTE:
                reType = TYPE_OPERATORS_4G;
                break;
            case TelephonyManager.NETWORK_TYPE_NR:
                reType = TYPE_OPERATORS_5G_SA;
                break;
            case TelephonyManager.NETWORK_TYPE_UNKNOWN:
            default:
                reType = TYPE_OPERATORS_UNKNOWN;
                break;
        }
        return reType;
    }

    /**
     * Returns null when the active network is not mobile; ApnProxyManager.getProxy decides the
     * rest.
     */
    public static InetSocketAddress getProxy() {
        return ApnProxyManager.getProxy(mAppContext);
    }

    public static int getNetWorkTypeForResponse() {
        return mNetworkType;
    }

    public static boolean isNetworkAvailable() {
        // The refresh is asynchronous, so this call answers from the previous value and a change
        // only shows up on a later call.
        PriorityThreadPool.getDefault().submit(sNetChangedJob);
        return (mNetworkType != TYPE_NONE);
    }

    public static boolean isOperatorsNetWork() {
        // TYPE_OPERATORS_UNKNOWN does not count as an operator network here.
        return ((mNetworkType == TYPE_OPERATORS_2G) || (mNetworkType == TYPE_OPERATORS_3G)
                || (mNetworkType == TYPE_OPERATORS_4G) || (mNetworkType == TYPE_OPERATORS_5G_SA)
                || (mNetworkType == TYPE_OPERATORS_5G_NSA));
    }

    public static boolean is2GNetWork() {
        return mNetworkType == TYPE_OPERATORS_2G;
    }

    public static boolean is3GNetWork() {
        return mNetworkType == TYPE_OPERATORS_3G;
    }

    public static boolean is4GNetWork() {
        return mNetworkType == TYPE_OPERATORS_4G;
    }

    /**
     * The only shown writes of mNetworkType come from getNetWorkType, which yields the 5G SA code
     * but never the 5G NSA code.
     */
    public static boolean is5GNetWork() {
        return mNetworkType == TYPE_OPERATORS_5G_NSA || mNetworkType == TYPE_OPERATORS_5G_SA;
    }

    public static boolean isWifiNetWork() {
        return mNetworkType == TYPE_WIFI;
    }

    /**
     * Must run before the other methods so that refreshes and getProxy have a context. The type is
     * read before the receiver is registered, so the cache holds a real value even if no broadcast
     * ever arrives.
     */
    public static void programStart(Context context) {
        mAppContext = context;
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        mNetworkType = getNetWorkType(mAppContext);

        mAppContext.registerReceiver(mNetWorkListener, intentFilter);
    }
}
