/*
 * Pauses playback when Android reports that audio is about to become noisy, such as when
 * headphones are unplugged. register attaches one shared receiver to the application context, and
 * unregister removes it, so calls must come in pairs.
 */
package com.tencent.qqmusiclite.service.listener

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.common.util.UtilContext
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper

/**
 * 耳机拔出（音频输出变为外放）时暂停播放的监听器
 */
object HeadsetPlugListener {

    private val headsetReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            MLog.i(TAG, "onReceive: $intent")
            // A null intent or an intent with no action returns without pausing. Every other
            // delivery pauses, because the filter admits only the noisy action.
            val action = intent?.action ?: return
            MLog.i(TAG, "onReceive: $action")
            MusicPlayerHelper.getInstance().pause()
        }
    }

    fun register() {
        val intentFilter = IntentFilter()
        intentFilter.addAction(AudioManager.ACTION_AUDIO_BECOMING_NOISY)
        intentFilter.priority = 1000
        UtilContext.getApp().registerReceiver(headsetReceiver, intentFilter)
    }

    fun unregister() {
        // Android throws IllegalArgumentException if this receiver is not currently registered,
        // and nothing here catches it.
        UtilContext.getApp().unregisterReceiver(headsetReceiver)
    }

    private const val TAG = "HeadsetPlugListener"
}
