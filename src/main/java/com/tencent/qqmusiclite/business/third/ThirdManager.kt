/*
 * Builds and posts the player's media notification, keeping the cover of the most recently
 * requested song in a one-entry cache. getAlbumBitmap fills that cache on the IO dispatcher.
 * getNotification waits for it by blocking, while updateNotification and updateWidget suspend on a
 * main-thread scope. Notifications are built from the cached cover, play state, favourite flag and
 * media session. updateNotification posts through a delayed job that each new call replaces.
 * cancelAllNotifications drops that pending job and clears the app's notifications.
 */
package com.tencent.qqmusiclite.business.third

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.RemoteException
import app.player.ipc.Defaults
import app.player.ipc.IPlayerService
import app.player.ipc.PlayerServiceHelper
import app.locator.NotificationData
import app.locator.PlayerNotificationUtils
import player.notification.NotificationHelper
import app.player.PlayStateHelper
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.common.util.UtilContext
import com.tencent.qqmusic.module.common.Global
import com.tencent.qqmusiclite.activity.MainActivity
import com.tencent.qqmusiclite.activity.player.MusicPlayerActivity
import com.tencent.qqmusicplayerprocess.service.QQPlayerServiceNew
import com.tencent.qqmusicsdk.protocol.SongInfomation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

object ThirdManager {
    private const val TAG = "ThirdManager"
    /**
     * The song whose cover is held in currentBitmap; it is set before loading starts, so it can
     * name a song whose cover is still null.
     */
    private var currentSong: SongInfomation? = null
    private var currentBitmap: Bitmap? = null
    /**
     * The SupervisorJob keeps one failing launch, such as a RemoteException from the binder, from
     * cancelling the scope and later launches.
     */
    private val scope = CoroutineScope(Dispatchers.Main + SupervisorJob())
    /**
     * Pending delayed post from updateNotification, kept so the next update or
     * cancelAllNotifications can cancel it.
     */
    private var notificationJob: Job? = null

    private suspend fun getAlbumBitmap(infomation: SongInfomation?) {
        withContext(Dispatchers.IO) {
            // Reuse the cached cover unless a different song is requested
            if (currentSong != null && infomation?.equals(currentSong) != false && currentBitmap != null) {
                return@withContext
            }
            // The song is recorded before loading. If loading throws, currentBitmap is cleared so
            // a later call loads again.
            currentSong = infomation
            try {
                MLog.d(TAG, "[getAlbumBitmap] loadAlbumBitmap")
                val bitmap = QQPlayerServiceNew.getMainInterface().loadAlbumBitmap(infomation, 0)
                // Stores the result only if no newer request replaced currentSong while this load
                // ran, so a slow load can't overwrite a newer song's cover.
                if (currentSong == infomation) {
                    currentBitmap = bitmap
                }
                MLog.d(TAG, "[getAlbumBitmap] ${infomation?.mid} $currentBitmap")
            } catch (e: Exception) {
                MLog.e(TAG, "[getAlbumBitmap] ${e.message}")
                if (currentSong == infomation) {
                    currentBitmap = null
                }
            }
        }
    }

    fun getNotification(infomation: SongInfomation?): Notification? {
        MLog.d(TAG, "getNotification ${infomation?.mid}")
        // Blocks the calling thread until the cover load on the IO dispatcher finishes.
        runBlocking {
            getAlbumBitmap(infomation)
        }
        MLog.d(TAG, "mBitmap = $currentBitmap")
        // Returns null when the player service is closed, when there is no binder, or when
        // building the notification throws.
        if (!PlayerServiceHelper.isPlayerServiceOpen()) {
            return null
        }
        val player = QQPlayerServiceNew.getServiceBinder() ?: return null
        val playMode = getPlayModeName(player.playMode)
        MLog.d(TAG, "getNotification playMode = $playMode")
        buildLaunchIntent(player)
        try {
            val notificationUtils = PlayerNotificationUtils()
            val notificationData = NotificationData(
                trackName = infomation?.mid ?: "",
                singerName = infomation?.albumName ?: "",
                albumName = infomation?.playUrl ?: "",
                albumCover = currentBitmap,
                isPlaying = PlayStateHelper.isSongActive(),
                isFavorite = hasFavorite(infomation),
                mediaSession = QQPlayerServiceNew.getMediaSession()
            )
            return notificationUtils.createNotification(notificationData)
        } catch (e: Exception) {
            MLog.e(TAG, e)
        }
        return null
    }


    /**
     * playListSize is read across the player binder, which is why RemoteException can escape.
     */
    @Throws(RemoteException::class)
    private fun buildLaunchIntent(player: IPlayerService): Intent {
        val launcherIntent = Intent()
        // An empty playlist opens MainActivity, any other size opens the player screen.
        if (player.playListSize == 0) {
            launcherIntent.setClass(UtilContext.getApp(), MainActivity::class.java)
        } else {
            launcherIntent.setClass(UtilContext.getApp(), MusicPlayerActivity::class.java)
        }
        launcherIntent.putExtra("adtag", "hz_ss_mifasttzl")
        return launcherIntent
    }

    /**
     * Any failure of the lookup, including an exception from the main interface, reports the song
     * as not favourite.
     */
    fun hasFavorite(infomation: SongInfomation?): Boolean {
        var hasSongFav = false
        try {
            hasSongFav = QQPlayerServiceNew.getMainInterface().hasSongFav(infomation)
        } catch (e: Exception) {
        }
        return hasSongFav
    }

    /**
     * Reads currentBitmap at call time, so the cover shown depends on how far loading has got.
     * Desk lyric state is read here too. A null result from createNotification posts nothing.
     */
    fun sendNotification(infomation: SongInfomation?, playMode: String, intent: Intent) {
        MLog.d(TAG, "[sendNotification] mBitmap:$currentBitmap")
        try {
            val notificationUtils = PlayerNotificationUtils()
            val notificationData = NotificationData(
                trackName = infomation?.mid ?: "",
                singerName = infomation?.albumName ?: "",
                albumName = infomation?.playUrl ?: "",
                albumCover = currentBitmap,
                isPlaying = PlayStateHelper.isSongActive(),
                isFavorite = hasFavorite(infomation),
                mediaSession = QQPlayerServiceNew.getMediaSession(),
                isDeskLyricShowing = QQPlayerServiceNew.getSpecialNeedInterface().isDeskLyricShow,
                isDeskLyricLocked = QQPlayerServiceNew.getSpecialNeedInterface().isDeskLyricLock
            )

            val notification = notificationUtils.createNotification(notificationData)
            if (notification != null) {
                NotificationHelper.showOrCancel(Global.getContext(), Defaults.defaultMode, notification)
            }
        } catch (e: Exception) {
            MLog.e(TAG, e)
        }
    }

    /**
     * Returns the launched Job; the body runs on the main dispatcher and suspends while the cover
     * loads.
     */
    fun updateNotification(infomation: SongInfomation?) = scope.launch {
        MLog.d(TAG, "updateNotification ${infomation?.mid}")
        getAlbumBitmap(infomation)
        MLog.d(TAG, "mBitmap = $currentBitmap")
        if (!PlayerServiceHelper.isPlayerServiceOpen()) {
            MLog.d(TAG, "!PlayerServiceHelper.isPlayerServiceOpen() return")
            return@launch
        }
        try {
            PlayStateHelper.isStopped()
        } catch (e: Exception) {
            MLog.e(TAG, e)
        }
        val player = QQPlayerServiceNew.getServiceBinder() ?: return@launch
        val playMode = getPlayModeName(player.playMode)
        MLog.d(TAG, "[updateNotification] playMode = $playMode")
        // buildLaunchIntent sits outside any try, so a RemoteException here ends this coroutine
        // before a post is scheduled.
        val intent = buildLaunchIntent(player)
        // Replacing the pending job collapses rapid updates. E.g. calls at 0 ms and 100 ms: the
        // first job is cancelled during its delay, and only the second posts, at 400 ms.
        notificationJob?.cancel()
        notificationJob = scope.launch {
            delay(300L)
            // With no cover after 300 ms, the notification is posted without one right away. A
            // child coroutine posts again at 600 ms if the cover has arrived by then. Being a
            // child of notificationJob, it is cancelled along with that job.
            if (currentBitmap == null) {
                // Retry once more in case the cover is still loading
                launch {
                    delay(300L)
                    if (currentBitmap != null) {
                        sendNotification(infomation, playMode, intent)
                    }
                }
            }
            sendNotification(infomation, playMode, intent)
        }
    }

    /**
     * Loads the cover, reads the play mode and optionally stops playback; otherwise it only logs.
     */
    fun updateWidget(infomation: SongInfomation?, stop: Boolean = false) = scope.launch {
        MLog.d(TAG, "updateWidget")
        getAlbumBitmap(infomation)
        val player = QQPlayerServiceNew.getServiceBinder() ?: return@launch
        val playMode = getPlayModeName(player.playMode)
        // Stopping also stops the player.
        if (stop) {
            MLog.d(TAG, "stop")
            player.stop(false)
        }
        MLog.d(TAG, "playMode = $playMode, isPlaying = ${!stop && PlayStateHelper.isSongActive()}")
    }

    fun cancelAllNotifications() {
        // Cancels the pending post first, so a delayed send can't re-show a notification just
        // cleared.
        notificationJob?.cancel()
        (UtilContext.getApp().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).cancelAll()
    }

    /**
     * Codes 104 and 105 both map to shuffle_all; every unlisted code falls back to play_all.
     */
    private fun getPlayModeName(mode: Int) = when (mode) {
        101 -> "repeat_current"
        103 -> "repeat_all"
        104, 105 -> "shuffle_all"
        else -> "play_all"
    }
}
