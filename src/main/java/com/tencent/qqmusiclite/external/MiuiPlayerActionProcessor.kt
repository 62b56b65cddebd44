/*
 * Turns player commands that arrive as broadcast intents, identified by their action strings, into
 * calls on the music player service, the desk-lyric interface and the home-screen widget.
 * handleAction is the entry point: when the main service session can be reached it forwards the
 * intent straight to processAction. Otherwise it binds the main service, waits briefly for a
 * non-empty play list and then replays the same intent through processAction. favorCurrentSong and
 * FavorCallback form a separate path that favours the current song after login, reports the
 * outcome and reloads the favourite list. startMainActivity is shared with the widget play action.
 */
package com.tencent.qqmusiclite.external

import android.content.ComponentName
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import android.text.TextUtils
import app.res.StringRes
import app.service.MainServiceHelper
import app.ui.thread.BannerTips
import app.player.PlayStateHelper
import app.player.ipc.IPlayerService
import app.player.ipc.PlayerServiceHelper
import com.tencent.config.BroadcastAction
import com.tencent.qqmusic.core.song.SongInfo
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.common.util.UtilContext
import com.tencent.qqmusiccommon.statistics.superset.reports.LikeFollowReport
import com.tencent.qqmusiccommon.util.ApnManager
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper
import com.tencent.qqmusicpad.usecase.playlist.FavorSong
import com.tencent.qqmusiclite.activity.MainActivity
import com.tencent.qqmusiclite.api.GlobalContext
import com.tencent.qqmusiclite.business.third.ThirdManager
import com.tencent.qqmusiclite.manager.FavorManager
import com.tencent.qqmusicplayerprocess.service.QQPlayerServiceNew
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Processes MIUI player broadcast actions
 */
object MiuiPlayerActionProcessor {
    /**
     * Used only as the monitor for the timed 200 ms waits while polling for the play list; nothing
     * here notifies it, so each wait runs its full timeout.
     */
    private val lock = Object()

    private var startEnabled = true

    /**
     * Actions worth starting the main service for when its session cannot be reached. Any other
     * action, including widget_update, delete_notification and the BroadcastAction favourite
     * actions, is dropped with a false result in that state.
     */
    private val handledActions = arrayListOf(
        "com.miui.player.musicservicecommand.togglepause",
        "com.miui.player.musicservicecommand.next",
        "com.miui.player.musicservicecommand.favorite",
        "com.miui.player.musicservicecommand.cancel_favorite",
        "com.miui.player.musicservicecommand.previous",
        "com.miui.player.notification_play_mode_change",
        "com.miui.player.musicservicecommand.change_mode",
        "com.miui.player.widget_change_skin",
        "com.miui.player.widget_play",
        "com.miui.player.widget_desk_lyric"
    )

    /**
     * Get current player service
     */
    fun getPlayerController(): IPlayerService? {
        // May be null when the player service is not bound, so every caller here goes through safe
        // calls and quietly does nothing in that case.
        return PlayerServiceHelper.service
    }

    /**
     * Returns true when the intent is consumed or deferred, and false only for actions that are
     * not handled.
     */
    fun handleAction(intent: Intent?): Boolean {
        // An empty or missing action, including a null intent, is logged and reported as consumed
        // rather than rejected.
        if (TextUtils.isEmpty(intent?.action)) {
            MLog.e("MiuiPlayerActionProcessor", "null action")
            return true
        }
        try {
            // Used only as a probe: if fetching the session throws, the main service is treated as
            // unavailable and the intent is deferred.
            QQPlayerServiceNew.getMainInterface().getSession()
        } catch (e: Exception) {
            val action = intent?.action
            if (!handledActions.contains(action)) {
                MLog.w("MiuiPlayerActionProcessor", "Receive unhandled intent $action, return")
                return false
            }
            MLog.e("MiuiPlayerActionProcessor", "startMainProcess", e)
            startEnabled = false
            // The connection object captures the action and the original intent, so the same
            // command is processed once the binding completes.
            MainServiceHelper.bindToService(GlobalContext.getContext(),
                object : ServiceConnection {
                    override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
                        MLog.d("MiuiPlayerActionProcessor", "onServiceConnected action = $action")
                        if (TextUtils.isEmpty(action)) {
                            return
                        }
                        // Runs off the binder callback so the polling wait below does not block
                        // the thread that delivers onServiceConnected.
                        GlobalScope.launch {
                            // The loop runs while the play list is empty and less than 2000 ms
                            // have been spent, at most 10 rounds of 200 ms. A null controller
                            // makes the size comparison false, so it exits at once.
                            var waitTime = 0
                            // wait until the play list is ready, at most 2 seconds
                            while (getPlayerController()?.getPlayListSize() == 0 &&
                                waitTime < 2000
                            ) {
                                MLog.d("MiuiPlayerActionProcessor", "Wait playlist ready mWaitTime = $waitTime")
                                synchronized(lock) {
                                    lock.wait(200)
                                }
                                waitTime += 200
                            }
                            // Runs whether or not the play list became ready within the limit; its
                            // result is dropped because handleAction has already returned true.
                            processAction(intent)
                        }
                    }

                    override fun onServiceDisconnected(name: ComponentName) {
                        MLog.d("MiuiPlayerActionProcessor", "onServiceDisconnected")
                    }
                })
            // Reports success before the deferred command has run.
            return true
        }
        return processAction(intent)
    }

    @Suppress("LongMethod", "ComplexMethod")
    fun processAction(intent: Intent?): Boolean {
        val action = intent?.action
        MLog.d("MiuiPlayerActionProcessor", "[handleAction]action = $action")
        try {
            val specialWrapper = QQPlayerServiceNew.getSpecialNeedInterface()
            when (action) {
                "com.miui.player.delete_notification" -> {
                    // accepted without any further handling
                }
                "com.miui.player.musicservicecommand.togglepause" -> try {
                    // Pressing toggle while nothing is playing and the desk lyric is enabled calls
                    // showDeskLyric before resuming. The next and previous branches do the same.
                    if (!PlayStateHelper.isPlayingNow() && specialWrapper?.isDeskLyricShow == true) {
                        specialWrapper.showDeskLyric()
                    }
                    PlayStateHelper.pauseOrStop(100)
                } catch (e: Exception) {
                    MLog.e("MiuiPlayerActionProcessor", e)
                }
                "com.miui.player.musicservicecommand.next" -> try {
                    if (!PlayStateHelper.isPlayingNow() && specialWrapper?.isDeskLyricShow == true) {
                        specialWrapper.showDeskLyric()
                    }
                    getPlayerController()?.next(100)
                } catch (e: Exception) {
                    MLog.e("MiuiPlayerActionProcessor", e)
                }
                "com.miui.player.musicservicecommand.favorite", BroadcastAction.ACTION_SERVICE_ADD_FAVORITE_SONG -> {
                    @Suppress("MagicNumber")
                    val sourceType = getPlayerController()?.getPlayListInfo()?.sourceType
                    // For this source type the favourite is refused with a banner and the method
                    // returns early; the refusal still counts as handled.
                    if (sourceType == 10000) {
                        BannerTips.showBannerTyped(QQPlayerServiceNew.getContext(),
                            1,
                            QQPlayerServiceNew.getContext().getString(StringRes.tips_can_not_fav))
                        return true
                    }
                    try {
                        // The fav toggle runs inside its own try, so a failure here is logged and
                        // the action still reports true.
                        QQPlayerServiceNew.getMainInterface().doFavCurSong(true)
                    } catch (e: Exception) {
                        MLog.e("MiuiPlayerActionProcessor", e)
                    }
                }
                "com.miui.player.musicservicecommand.cancel_favorite", BroadcastAction.ACTION_SERVICE_DEL_FAVORITE_SONG -> {
                    try {
                        QQPlayerServiceNew.getMainInterface().doFavCurSong(false)
                    } catch (e: Exception) {
                        MLog.e("MiuiPlayerActionProcessor", e)
                    }
                }
                "com.miui.player.musicservicecommand.previous" -> try {
                    if (!PlayStateHelper.isPlayingNow() && specialWrapper?.isDeskLyricShow == true) {
                        specialWrapper.showDeskLyric()
                    }
                    getPlayerController()?.previous(100)
                } catch (e: Exception) {
                    MLog.e("MiuiPlayerActionProcessor", e)
                }
                "com.miui.player.musicservicecommand.change_mode",
                "com.miui.player.notification_play_mode_change" -> {
                    val playerController = getPlayerController()
                    val currentMode = playerController?.getPlayMode()
                    val modes = listOf(
                        105,
                        103,
                        101)
                    // indexOf gives -1 for an unknown or null mode, and coercing it to 0 makes the
                    // next mode 103. Traced: 105 goes to 103, 103 goes to 101, and 101 (index 2,
                    // (2+1)%3 = 0) wraps back to 105.
                    val currentIndex = modes.indexOf(currentMode).coerceAtLeast(0)
                    val nextMode = modes[(currentIndex + 1) % modes.size]
                    @Suppress("MagicNumber")
                    val sourceType = playerController?.getPlayListInfo()?.sourceType
                    // 听歌识曲中，播放模式点击无效果并给个toast
                    if (sourceType == 10000) {
                        BannerTips.showBannerTyped(QQPlayerServiceNew.getContext(),
                            1,
                            QQPlayerServiceNew.getContext().getString(StringRes.tips_can_not_change_mode))
                    } else {
                        playerController?.setPlayMode(nextMode)
                    }
                }
                "com.miui.player.widget_play" -> startMainActivity()
                "com.miui.player.widget_change_skin" -> {
                    val playerController = getPlayerController()
                    // The widget is redrawn with the song returned by getNextSong; only a failure
                    // inside updateWidget is caught here.
                    val nextSong = playerController?.getNextSong()
                    // The widget keeps no skin of its own; redrawing it picks up the current one.
                    try {
                        ThirdManager.updateWidget(nextSong)
                    } catch (e: Exception) {
                        MLog.e("MiuiPlayerActionProcessor", e)
                    }
                }
                "com.miui.player.widget_update" -> {
                    try {
                        val playerController = getPlayerController()
                        ThirdManager.updateWidget(playerController?.getNextSong())
                    } catch (e: Exception) {
                        MLog.e("MiuiPlayerActionProcessor", e)
                    }
                }
                "com.miui.player.widget_desk_lyric" -> {
                    MLog.d("MiuiPlayerActionProcessor", "onHandle Notification Widget DeskLyric")
                    @Suppress("NestedBlockDepth")
                    if (null != specialWrapper) {
                        if (!specialWrapper.isDeskLyricShow) {
                            MLog.d("MiuiPlayerActionProcessor", "Open DeskLyric")
                            specialWrapper.sendReport(1003898, 0)
                            if (specialWrapper.openDeskLyric()) {
                                specialWrapper.sendReport(1003899, 0)
                            }
                        } else if (specialWrapper.isDeskLyricLock) {
                            MLog.d("MiuiPlayerActionProcessor", "Unlock DeskLyric")
                            specialWrapper.sendReport(1003901, 0)
                            specialWrapper.unlockDeskLyric()
                        } else {
                            MLog.d("MiuiPlayerActionProcessor", "Close DeskLyric")
                            specialWrapper.sendReport(1003900, 0)
                            specialWrapper.closeDeskLyric()
                        }
                    }
                    // The notification is refreshed even when specialWrapper is null, so its
                    // desk-lyric state matches whatever the branch above left.
                    try {
                        MLog.d("MiuiPlayerActionProcessor", "Update DeskLyric Notification")
                        val playerController = getPlayerController()
                        ThirdManager.updateNotification(playerController?.getNextSong())
                    } catch (e: Exception) {
                        MLog.d("MiuiPlayerActionProcessor", "Update DeskLyric Notification Goes Wrong")
                        e.printStackTrace()
                    }
                }
                else -> return false
            }
        } catch (e: Exception) {
            MLog.e("MiuiPlayerActionProcessor", e)
        }
        return true
    }

    fun favorCurrentSong(isFavor: Boolean) {
        // Without a network the request stops here with a banner, and no callback or report is
        // made.
        if (!ApnManager.isNetworkAvailable()) {
            BannerTips.showBannerOfTypeResource(GlobalContext.getContext(), 1,
                StringRes.desklyric_like_no_network)
            return
        }
        // Does nothing when no current song is available.
        val song = MusicPlayerHelper.getInstance().getCurSong() ?: return
        // FavorManager decides when the callback fires; it gets the requested state and the song
        // so the report refers to the right item.
        FavorManager.favorSongAfterLogin(song, isFavor, FavorCallback(isFavor, song))
    }

    /**
     * Reports the result of favoriting and reloads the favourite songs on both success and error.
     */
    private class FavorCallback constructor(
        private val favor: Boolean,
        private val song: SongInfo,
    ) : FavorSong.Callback {
        /**
         * Success is reported with code 0 for favouring and 1 for unfavouring, and the song id is
         * sent as a string.
         */
        override fun onSuccess() {
            val report = LikeFollowReport(2,
                if (favor) 0
                else 1,
                "1004",
                song.id.toString(),
                "song")
            report.report()
            // Reloading after the report brings the cached favourite list up to date with the
            // server-side change.
            FavorManager.loadFavorSongs()
        }

        /**
         * Error codes are 2 for favouring and 3 for unfavouring, one above the success range, and
         * the error's string form is added as an extra field.
         */
        override fun onError(error: Throwable) {
            val report = LikeFollowReport(2,
                if (favor) 2
                else 3,
                "1004",
                song.id.toString(),
                "song",
                error.toString())
            report.report()
            // Reloads on failure too, so the local list does not keep a state the server rejected.
            FavorManager.loadFavorSongs()
        }
    }

    fun startMainActivity() {
        val context = GlobalContext.getContext()
        val intent = Intent()
        intent.setClass(context, MainActivity::class.java)
        // The new-task flag lets startActivity work even when the application context is not an
        // Activity.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        context.startActivity(intent)
    }
}
