/*
 * Builds the notifier as DefaultUpdateConfig creates it and drives it through preparing, progress
 * and cancel. What reaches the NotificationManager is inspected through Robolectric's shadow.
 * Every lookup uses the single update notification id, so finding one notification and not two
 * shows that progress replaced preparing.
 */
package app.update.notification

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import com.tencent.qqmusiclite.startOfflineProgramBase
import app.res.ResourceIds
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

// The update download's notification, from the notifier that the update config creates: preparing,
// then progress, in the one update notification (the download itself: the update prompt tests).
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class UpdateNotificationTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val notifications get() = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
    /**
     * getNotification(id) returns the notification posted under that id with no tag, or null once
     * it has been cancelled.
     */
    private fun shown(): Notification? = notifications.getNotification(ResourceIds.notification_update)
    private fun text(n: Notification?) = n?.extras?.getCharSequence(Notification.EXTRA_TEXT)?.toString()

    @Test
    fun progressReplacesPreparingInOneNotification() {
        startOfflineProgramBase()
        val config = com.tencent.qqmusiclite.business.update.platform.DefaultUpdateConfig()
        val notifier = config.createNotifier(app, config.getNotificationBuilder(app))
        notifier.showPreparing()
        assertTrue(shown()!!.extras.getBoolean(Notification.EXTRA_PROGRESS_INDETERMINATE))
        notifier.onDownloadProgress(45)
        val n = shown()!!
        // Still one notification after two updates: the progress was posted over the preparing one
        // under the same id.
        assertEquals(1, notifications.size())
        assertEquals(45, n.extras.getInt(Notification.EXTRA_PROGRESS))
        // Progress runs on a 0 to 100 scale, so the 45 passed in is shown as 45 of 100.
        assertEquals(100, n.extras.getInt(Notification.EXTRA_PROGRESS_MAX))
        assertEquals(false, n.extras.getBoolean(Notification.EXTRA_PROGRESS_INDETERMINATE))
        assertEquals("正在下载更新", text(n))
        notifier.cancel()
        assertNull(shown())
    }
}
