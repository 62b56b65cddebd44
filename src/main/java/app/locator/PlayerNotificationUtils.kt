/*
 * Builds the ongoing media notification for the player and registers the channel it posts to.
 * createNotification returns null when the playlist has no current song. Otherwise it attaches big
 * and mini custom views built from NotificationData, a content intent and channel "10000". It then
 * edits the raw flags so the notification cannot be cleared and counts as foreground only while
 * playing. createNotificationChannel3 creates that same channel id on API 26 and later, which
 * posting there depends on.
 */
package app.locator

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import android.os.RemoteException

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.module.common.Global
import com.tencent.qqmusiclite.api.GlobalContext

import androidx.core.app.NotificationCompat

import app.res.DrawableRes
import app.player.shuffle.PlayListManager
import player.notification.NotificationViewBuilder
import player.notification.PendingIntentFactory

/**
 * 通知栏播放器处理类
 */
class PlayerNotificationUtils {

    @Throws(RemoteException::class)
    fun createNotification(notificationData: NotificationData): Notification? {
        MLog.d(TAG, "[createQQMusicStyleNotification] $notificationData")
        // 当前未播放任何歌曲时不发送通知
        if (PlayListManager.getInstance(GlobalContext.getContext()).getCurrentSong() == null) {
            MLog.i(
                TAG,
                "当前没有播放的歌曲，不发送通知且删除当前通知"
            )
            return null
        }
        //将音乐数据设置到通知的Builder对象中
        val builder: NotificationCompat.Builder = NotificationCompat.Builder(Global.getContext(), "10000")
        //将通知栏的布局和Builder绑定
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            val remoteView = NotificationViewBuilder.buildBigView(
                notificationData
            )
            builder.setCustomBigContentView(remoteView)
            // 提升通知栏的优先级
            builder.setPriority(2)
        }
        // 通知栏的小布局
        val remoteMiniView = NotificationViewBuilder.buildMiniView(
            notificationData
        )
        builder.setCustomContentView(remoteMiniView)
        // 设置小图标，不能为0
        builder.setSmallIcon(DrawableRes.icon_notification)
        // 设置滚动文字
        builder.setTicker(notificationData.tickerString)
        builder.setOngoing(true)
        builder.setVisibility(1)
        val contentIntent =
            PendingIntentFactory.createContentIntent()
        builder.setContentIntent(contentIntent)
        builder.setChannelId("10000")
        val notification: Notification = builder.build()
        // 不能让用户可以清除本通知
        notification.flags = notification.flags and Notification.FLAG_SHOW_LIGHTS.inv() or Notification.FLAG_NO_CLEAR
        // The foreground bit follows the play state: it is set while playing and cleared when
        // paused.
        if (notificationData.isPlaying) {
            notification.flags = notification.flags or Notification.FLAG_FOREGROUND_SERVICE
        } else {
            notification.flags = notification.flags and Notification.FLAG_FOREGROUND_SERVICE.inv()
        }
        notification.flags = notification.flags or Notification.FLAG_ONGOING_EVENT
        return notification
    }

    companion object {
        private const val TAG = "PlayerNotificationUtils"

        fun createNotificationChannel3() {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val channel: NotificationChannel
                // IMPORTANCE_LOW keeps the channel silent, and the name passed is what users see
                // in system notification settings.
                val channelString = "10000"
                val activityName = "qqmusicchannel"
                channel = NotificationChannel(
                    channelString,
                    activityName,
                    NotificationManager.IMPORTANCE_LOW
                )
                val manager = GlobalContext.getContext().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                manager.createNotificationChannel(channel)
            }
        }
    }
}
