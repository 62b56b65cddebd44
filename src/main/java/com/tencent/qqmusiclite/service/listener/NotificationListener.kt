/*
 * Turns app broadcasts into desk lyric commands for the player service. register subscribes one
 * shared receiver to a fixed set of actions and adds a callback to PlayListManager; unregister
 * undoes both. Each broadcast goes through onReceive to handleCommandAction, which fetches the
 * SpecialNeedInterface and acts on eight of the actions. The user-triggered open, close, lock and
 * unlock actions first pass checkFloatPermission, then refresh the notification so its buttons
 * show the new state. The playback and taskbar actions act directly, with no permission check.
 */
package com.tencent.qqmusiclite.service.listener

import android.content.BroadcastReceiver
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri

import com.tencent.config.BroadcastAction
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiclite.api.GlobalContext
import com.tencent.qqmusicplayerprocess.service.QQPlayerServiceNew
import com.tencent.qqmusicsdk.player.playlist.PlayEventListenerProvider

import app.util.FloatPermissionHelper
import app.player.ipc.SpecialNeedInterface
import app.player.shuffle.PlayEventCallback
import app.player.shuffle.PlayListManager
import app.player.MusicPlayer
import app.player.PlayStateHelper

/**
 * 用于监听桌面歌词锁定解锁等消息.
 */
object NotificationListener {

    /**
     * Created once so register and unregister pass PlayListManager the same provider and callback
     * pair. Its context is one of its own: under the application context's key, MusicPlayer (the
     * main process's player state) is registered, and this registration would replace it.
     */
    private val playEventListenerProvider = PlayEventListenerProvider(ContextWrapper(GlobalContext.context))

    // Observes some events from PlayListManager
    private val playEventListener = object : PlayEventCallback.Stub() {
        override fun onError(which: Int, what: Int, extra: String?) {
        }

        override fun onPlayEvent(eventType: Int, arg0: Int, arg1: Int) {
        }

        override fun onPlayStateChange(state: Int) {
        }

        override fun onPlayListChange() {
        }

        override fun onPlaySongChange() {
        }

        override fun onPlayModeChange() {
        }
    }

    private val commandReceiver = object : BroadcastReceiver() {
        // Runs on the main thread. An intent with no action is ignored, and any Exception from
        // handleCommandAction, including a failed startActivity, is logged and swallowed so that
        // one bad broadcast cannot crash the app.
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action ?: return
            try {
                handleCommandAction(action)
            } catch (t: Exception) {
                MLog.i(TAG, "handleCommandAction failed", t)
            }
        }
    }

    @JvmStatic
    fun register(context: Context) {
        MLog.i(TAG, "register")
        // Twenty-eight actions are registered, but only eight have a branch in
        // handleCommandAction. The rest, such as the download actions, are only logged there and
        // otherwise have no effect.
        context.registerReceiver(commandReceiver, IntentFilter().apply {
            addAction(BroadcastAction.ACTION_SERVICE_EXIT)
            addAction(BroadcastAction.ACTION_DOWNLOAD_DOWNLOADING)
            addAction(BroadcastAction.ACTION_DOWNLOAD_MV_DOWNLOADING)
            addAction(BroadcastAction.ACTION_DOWNLOAD_FINISHED)
            addAction(BroadcastAction.ACTION_DOWNLOAD_MV_FINISHED)
            addAction(BroadcastAction.ACTION_OFFLINE_OVER_FINISHED)
            addAction(BroadcastAction.ACTION_LISTENANDDOWNLOAD_FINISHED)
            addAction(BroadcastAction.ACTION_DOWNLOAD_UPDATING_PERCENT)
            addAction(BroadcastAction.ACTION_DOWNLOAD_MV_UPDATING_PERCENT)
            addAction(BroadcastAction.ACTION_DOWNLOAD_STOP)
            addAction(BroadcastAction.ACTION_DOWNLOAD_MV_STOP)
            addAction(BroadcastAction.ACTION_DOWNLOAD_CANCEL)
            addAction(BroadcastAction.ACTION_DOWNLOAD_MV_CANCEL)
            addAction(BroadcastAction.ACTION_DOWNLOAD_APK)
            addAction(BroadcastAction.ACTION_DOWNLOAD_APK_FAIL)
            addAction(BroadcastAction.ACTION_DOWNLOAD_APK_PERCENT)
            addAction(BroadcastAction.ACTION_SERVICE_NOTIFY_UNLOCK)
            addAction(BroadcastAction.ACTION_SERVICE_EXITAPP_TASKBAR)
            addAction(BroadcastAction.ACTION_SERVICE_REFRESH_DESKLYRIC_NOTI)
            addAction(BroadcastAction.ACTION_SERVICE_CLOSE_DESKLYRIC)
            addAction(BroadcastAction.ACTION_PLAYSTATE_CHANGED)
            addAction(BroadcastAction.ACTION_PLAYSONG_CHANGED)
            addAction(BroadcastAction.ACTION_SERVICE_SHOW_DESKLYRIC)
            addAction(BroadcastAction.ACTION_SERVICE_DESKLYRIC_TASKBAR)
            addAction(BroadcastAction.ACTION_SERVICE_LOCK_DESKLYRIC)
            addAction(BroadcastAction.ACTION_START_PLAYSONG)
            addAction(BroadcastAction.ACTION_SERVICE_UNLOCK_DESKLYRIC)
            addAction(BroadcastAction.ACTION_SERVICE_CLOSE_TASKBAR)
        })

        // Both register and unregister resolve PlayListManager through applicationContext with the
        // same provider and callback objects. This lets unregister match the pair that was added
        // here, whatever kind of Context the caller passes.
        PlayListManager.getInstance(context.applicationContext)
            .registerListener(playEventListenerProvider, playEventListener)
    }

    @JvmStatic
    fun unregister(context: Context) {
        // Both removals share one try block. If unregisterReceiver throws because register never
        // ran, the PlayListManager listener is not removed, and the failure is only logged.
        try {
            MLog.i(TAG, "unRegister")
            context.unregisterReceiver(commandReceiver)
            PlayListManager.getInstance(context.applicationContext)
                .unregisterListener(playEventListenerProvider, playEventListener)
        } catch (t: Exception) {
            MLog.i(TAG, "unRegister failed", t)
        }
    }

    /**
     * Returns true when the overlay permission is held. Otherwise it opens the permission guide
     * through a deep link and returns false, so the triggering action is dropped and the user must
     * send it again after granting.
     */
    private fun checkFloatPermission(): Boolean {
        if (FloatPermissionHelper.getInstance().checkPermission()) {
            return true
        } else {
            // 跳转悬浮窗权限引导页面
            val intent = Intent(Intent.ACTION_VIEW)
            val uri = Uri.parse("qmsimple://ui/showFloatPermissionGuide")
            intent.data = uri
            // The activity is started from GlobalContext.context rather than an Activity, and
            // Android requires FLAG_ACTIVITY_NEW_TASK in that case.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            GlobalContext.context.startActivity(intent)
            return false
        }
    }

    private fun handleCommandAction(action: String) {
        MLog.i(TAG, "handleCommandAction, action = $action")
        // Fetched before the match even for actions that have no branch, so every received
        // broadcast calls getSpecialNeedInterface.
        val specialNeedInterface: SpecialNeedInterface = QQPlayerServiceNew.getSpecialNeedInterface()
        when {
            BroadcastAction.ACTION_SERVICE_LOCK_DESKLYRIC == action -> {
                if (checkFloatPermission()) {
                    specialNeedInterface.lockDeskLyric()
                    MusicPlayer.getInstance().refreshNotification()
                }
            }
            BroadcastAction.ACTION_SERVICE_UNLOCK_DESKLYRIC == action -> {
                if (checkFloatPermission()) {
                    specialNeedInterface.unlockDeskLyric()
                    specialNeedInterface.sendReport(DESK_OPEN_UNLOCK_TYPE, 0)
                    MusicPlayer.getInstance().refreshNotification()
                }
            }
            BroadcastAction.ACTION_SERVICE_SHOW_DESKLYRIC == action -> {
                if (checkFloatPermission()) {
                    specialNeedInterface.openDeskLyric()
                    specialNeedInterface.sendReport(DESK_CLOSE_TYPE, 0)
                    MusicPlayer.getInstance().refreshNotification()
                }
                // The prompt report is sent whether or not permission was granted. A granted show
                // therefore sends two reports, and a denied one sends one.
                specialNeedInterface.sendReport(DESK_OPEN_PROMPT_TYPE, 0)
            }
            BroadcastAction.ACTION_SERVICE_CLOSE_DESKLYRIC == action -> {
                if (checkFloatPermission()) {
                    specialNeedInterface.closeDeskLyric()
                    specialNeedInterface.sendReport(DESK_OPEN_CLOSE_TYPE, 0)
                    MusicPlayer.getInstance().refreshNotification()
                }
            }
            // the notification's desk lyric button: opens them, else unlocks them, else closes them
            BroadcastAction.ACTION_SERVICE_DESKLYRIC_TASKBAR == action -> {
                // Unlike the dedicated open, unlock and close actions, this toggle sends no
                // report. For example, lyrics that are shown and unlocked take the else path and
                // are closed.
                if (checkFloatPermission()) {
                    when {
                        !specialNeedInterface.isDeskLyricShow -> specialNeedInterface.openDeskLyric()
                        specialNeedInterface.isDeskLyricLock -> specialNeedInterface.unlockDeskLyric()
                        else -> specialNeedInterface.closeDeskLyric()
                    }
                    MusicPlayer.getInstance().refreshNotification()
                }
            }
            BroadcastAction.ACTION_SERVICE_REFRESH_DESKLYRIC_NOTI == action -> {
                // This action needs no overlay permission because it changes no lyric state. It
                // only redraws the notification.
                MusicPlayer.getInstance().refreshNotification()
            }
            // 开始播放的时候显示桌面歌词
            BroadcastAction.ACTION_PLAYSTATE_CHANGED == action -> {
                // The play state broadcast also arrives for pauses and stops, and only a playing
                // state goes on. showDeskLyric is not gated by checkFloatPermission, so starting
                // playback never opens the permission guide.
                if (PlayStateHelper.isPlayingNow()) {
                    MLog.i(TAG, "开始播放，尝试显示桌面歌词")
                    specialNeedInterface.showDeskLyric()
                }
            }
            BroadcastAction.ACTION_SERVICE_CLOSE_TASKBAR == action -> {
                // This calls goneDeskLyric, not the closeDeskLyric used by
                // ACTION_SERVICE_CLOSE_DESKLYRIC. It checks no permission and does not refresh the
                // notification.
                specialNeedInterface.goneDeskLyric()
            }
        }
    }

    private const val TAG = "NotificationListener"

    // 桌面歌词操作上报类型
    private const val DESK_OPEN_PROMPT_TYPE = 1003898
    private const val DESK_CLOSE_TYPE = 1003899
    private const val DESK_OPEN_CLOSE_TYPE = 1003900
    private const val DESK_OPEN_UNLOCK_TYPE = 1003901
}
