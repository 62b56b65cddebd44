/*
 * Shows an app update's progress as one Android notification that reuses a single injected builder
 * and a fixed id, so each state replaces the last. The preparing state shows an indeterminate bar,
 * downloading shows a percentage bar, complete and message states show no bar and can be
 * dismissed, and cancel removes the notification. Each state attaches a broadcast PendingIntent
 * for taps.
 */
package app.update.notification

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import app.res.ResourceIds

internal open class NotificationUpdateNotifier(
    private val context: Context,
    private val notificationBuilder: NotificationCompat.Builder
) : UpdateNotifier {

    /**
     * A fixed id makes each notify call overwrite the shown notification instead of stacking new
     * ones.
     */
    private val notificationId = ResourceIds.notification_update
    private val notificationManager = NotificationManagerCompat.from(context)


    /**
     * The same builder instance is mutated on every call, so settings from one state carry into
     * the next unless overwritten; this is why every state sets its progress and ongoing flag
     * explicitly.
     */
    private fun getNotificationBuilder(context: Context): NotificationCompat.Builder {
        return notificationBuilder
            .setContentIntent(
                PendingIntent.getBroadcast(
                    context, 1, Intent("ACTION_DOWNLOAD_NOTIFICATION_CLICK"),
                    0
                )
            )
    }

    override fun showPreparing() {
        val notification = getNotificationBuilder(context)
            .setContentText("准备更新")
            .setProgress(100, 0, true)
            .setOngoing(true)
            .build()
        notificationManager.notify(notificationId, notification)
    }

    /**
     * The bar's max is 100, so percentage is read on a 0 to 100 scale, e.g. 40 fills two fifths.
     */
    override fun onDownloadProgress(percentage: Int) {
        val notification = getNotificationBuilder(context)
            .setContentText("正在下载更新")
            .setProgress(100, percentage, false)
            .setOngoing(true)
            .build()
        notificationManager.notify(notificationId, notification)
    }

    override fun showDownloadComplete() {
        val notification = getNotificationBuilder(context)
            .setContentText("下载完成，点击安装更新")
            .setProgress(0, 0, false)
            .setOngoing(false)
            .build()
        notificationManager.notify(notificationId, notification)
    }

    override fun showMessage(msg: String) {
        val notification = getNotificationBuilder(context)
            .setContentText(msg)
            .setProgress(0, 0, false)
            .setOngoing(false)
            .build()
        notificationManager.notify(notificationId, notification)
    }

    /**
     * Cancelling by the same id removes whichever state was last shown.
     */
    override fun cancel() {
        notificationManager.cancel(notificationId)
    }

}
