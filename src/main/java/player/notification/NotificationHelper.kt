/*
 * Gives notification code one entry point that posts or withdraws a notification by id, plus two
 * view hooks that the view builder calls on the track and artist text views after setting their
 * text.
 */
package player.notification

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.widget.RemoteViews

object NotificationHelper {

    const val maxCount = 8

    val deviceModels = arrayOf(
            "Lenovo A",
            "Lenovo P",
            "HUAWEI Y511",
            "HUAWEI G520",
            "ZTE",
            "Coolpad",
            "vivo",
            "DOOV",
            "MEEG",
            "BOWAY",
            "Y511",
            "SOP",
            "M3",
            "EBEST",
            "LA-M1-1",
            "K-Touch",
            "HMI",
            "Changhong",
            "AOLE",
            "HOSIN",
            "IUSAI",
            "T01",
            "Bird"
    )

    /**
     * Passing a null notification cancels whatever is posted under notificationId; a non-null one
     * is posted and replaces any earlier notification with the same id.
     */
    fun showOrCancel(context: Context, notificationId: Int, notification: Notification?) {
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notification?.let {
            notificationManager.notify(notificationId, it)
        } ?: notificationManager.cancel(notificationId)
    }

    fun adjustViewLayout(view: RemoteViews, viewId: Int) {
    }

    fun adjustViewPadding(view: RemoteViews, viewId: Int) {
    }

}
