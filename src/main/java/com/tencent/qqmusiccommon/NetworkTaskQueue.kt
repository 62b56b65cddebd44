/*
 * Runs a task on a background thread after an optional delay if the network is available at that
 * moment; otherwise it parks the task with its delay in a deque. When the change listener reports
 * a connection, every parked task is resubmitted through the same path and checked again. onCreate
 * and onDestroy do nothing.
 */
package com.tencent.qqmusiccommon

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.module.common.network.NetworkChangeInterface
import com.tencent.qqmusiccommon.util.ApnManager
import com.tencent.qqmusiccommon.util.JobDispatcher
import java.util.ArrayDeque

class NetworkTaskQueue {

    /**
     * Guarded by its own monitor, since tasks are added from background jobs and drained from the
     * listener callback.
     */
    private val networkChangeTaskQueue: ArrayDeque<Pair<() -> Unit, Long>> = ArrayDeque()

    fun onCreate() {
    }

    fun onDestroy() {
    }

    /**
     * Availability is checked when the delayed job runs, not when this is called.
     */
    fun runOrEnqueue(runnable: () -> Unit, runDelayMillis: Long = 0) {
        JobDispatcher.doOnBackgroundDelay({
            if (ApnManager.isNetworkAvailable()) {
                runnable.invoke()
            } else {
                synchronized(networkChangeTaskQueue) {
                    // The delay is kept so a retried task waits the same time again before its
                    // next check.
                    networkChangeTaskQueue.add(Pair(runnable, runDelayMillis))
                }
            }
        }, runDelayMillis)
    }

    private val networkChangeInterface = object : NetworkChangeInterface {
        override fun onConnectMobile() {
            onNetworkChange(true)
        }

        override fun onConnectWiFi() {
            onNetworkChange(true)
        }

        override fun onDisconnect() {
            onNetworkChange(false)
        }

        fun onNetworkChange(connected: Boolean) {
            MLog.i(TAG, "[networkChangeInterface->onNetworkChange] connected: $connected")
            if (connected) {
                synchronized(networkChangeTaskQueue) {
                    // Resubmitted tasks are only scheduled here, so none is re-added while this
                    // lock is held and the loop drains the deque.
                    while (networkChangeTaskQueue.isNotEmpty()) {
                        networkChangeTaskQueue.pop()?.let { pair ->
                            runOrEnqueue(pair.first, pair.second)
                        }
                    }
                }
            }
        }
    }

    companion object {
        private const val TAG = "HippyBundleManager"
    }
}
