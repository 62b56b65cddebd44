/*
 * A started service with no binding: each start command registers player callbacks and asks the
 * system to restart it if killed. Its memory-pressure callbacks flush buffered logs.
 */
package com.tencent.qqmusiclite.service

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.app.Service
import android.content.Intent
import android.os.Build
import android.os.IBinder

import app.di.factory.PlayerCallbackManager

import com.tencent.qqmusic.innovation.common.logging.MLog

class RemoteService : Service(){

    /**
     * Returning null refuses binding, so the service's work happens in onStartCommand.
     */
    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    override fun onCreate() {
        super.onCreate()
        MLog.i(TAG, "onCreate")
    }

    override fun onDestroy() {
        MLog.d(TAG, "onDestroy")
        super.onDestroy()
    }

    override fun onLowMemory() {
        MLog.e(TAG, "onLowMemory")
        // Flushes buffered logs while the process may soon be killed, then logs again so the entry
        // also lands after the flush; a failing flush is logged, not thrown.
        try {
            MLog.flushLog()
            MLog.e(TAG, "onLowMemory")
        } catch (e: Exception) {
            MLog.e(TAG, e)
        }
        super.onLowMemory()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        MLog.d(TAG, "onStartCommand")
        // Runs on every start command, including a sticky restart where intent is null.
        PlayerCallbackManager.registerPlayerCallback()
        // START_STICKY asks the system to recreate the service after it is killed and call
        // onStartCommand again.
        return Service.START_STICKY
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    override fun onTaskRemoved(rootIntent: Intent) {
        MLog.d(TAG, "onTaskRemoved")
        super.onTaskRemoved(rootIntent)
    }

    @SuppressLint("NewApi")
    override fun onTrimMemory(trimMemoryRequest: Int) {
        MLog.e(TAG, "onTrimMemory level : $trimMemoryRequest")
        try {
            // Same flush-then-log pattern as onLowMemory, recording the trim level before and
            // after.
            MLog.flushLog()
            MLog.e(TAG, "onTrimMemory level : $trimMemoryRequest")
        } catch (e: Exception) {
            MLog.e(TAG, e)
        }
        super.onTrimMemory(trimMemoryRequest)
    }

    companion object {
        private const val TAG = "RemoteService"
    }
}
