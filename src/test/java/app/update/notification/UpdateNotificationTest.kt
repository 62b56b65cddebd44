package app.update.notification

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import com.tencent.qqmusic.network.StandInService
import com.tencent.qqmusiclite.business.update.platform.UpdateManager
import com.tencent.qqmusiclite.startOfflineProgramBase
import app.res.ResourceIds
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

// The update download as UpdateManager runs it (the manager from the program's factory, its
// notifier from the update config): the package comes from the stand-in service, its progress and
// end show in the one update notification, and a finished download opens the installer.
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class UpdateNotificationTest {
    companion object {
        @AfterClass @JvmStatic fun stop() = StandInService.stop()
    }

    private val app get() = RuntimeEnvironment.getApplication()
    private val notifications get() = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
    private fun shown(): Notification? = notifications.getNotification(ResourceIds.notification_update)
    private fun text(n: Notification?) = n?.extras?.getCharSequence(Notification.EXTRA_TEXT)?.toString()

    // startDownload is reached from the prompt's "update" button, which needs a newer package than
    // the stand-in service offers; the test presses it for a package at the service's address.
    private fun download(url: String, md5: String = "") {
        startOfflineProgramBase()
        val manager = UpdateManagerFactory.create().get()
        UpdateManager::class.java.getDeclaredMethod("startDownload", Context::class.java, UpdateManager.UpdateInfo::class.java)
            .apply { isAccessible = true }
            .invoke(manager, app, UpdateManager.UpdateInfo(versionNumber = 99, url = url, md5 = md5))
    }

    // the service's song files (the longest, so that the download's own thread ends after the
    // manager has posted "preparing") stand for the package; the environment switch is set, as
    // stop() reads it
    private fun packageUrl(): String {
        val port = StandInService.start()
        StandInService.selectEnvironment(port)
        return "http://127.0.0.1:$port/audio/M004Granite.wav"
    }

    @Test
    fun finishedDownloadOpensInstallerAndClearsNotification() {
        download(packageUrl())
        // the installer opens on the download's thread, which then clears the notification
        StandInService.await { shadowOf(app).peekNextStartedActivity() != null && shown() == null }
        val install = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, install.action)
        assertEquals("application/vnd.android.package-archive", install.type)
        assertEquals(app.packageName + ".updateFileProvider", install.data!!.authority)
        assertEquals("/files/update/99.apk", install.data!!.path) // the app's own storage, folder "update"
    }

    @Test
    fun wrongChecksumLeavesRetryMessageAndNoInstall() {
        download(packageUrl(), md5 = "0".repeat(32))
        StandInService.await { text(shown()) == "下载的文件不正确，点击重试" }
        assertNull(shadowOf(app).peekNextStartedActivity())
        assertEquals(1, notifications.size())
    }

    @Test
    fun progressReplacesPreparingInOneNotification() {
        startOfflineProgramBase()
        val config = com.tencent.qqmusiclite.business.update.platform.DefaultUpdateConfig()
        val notifier = config.createNotifier(app, config.getNotificationBuilder(app))
        notifier.showPreparing()
        assertTrue(shown()!!.extras.getBoolean(Notification.EXTRA_PROGRESS_INDETERMINATE))
        notifier.onDownloadProgress(45)
        val n = shown()!!
        assertEquals(1, notifications.size())
        assertEquals(45, n.extras.getInt(Notification.EXTRA_PROGRESS))
        assertEquals(100, n.extras.getInt(Notification.EXTRA_PROGRESS_MAX))
        assertEquals(false, n.extras.getBoolean(Notification.EXTRA_PROGRESS_INDETERMINATE))
        assertEquals("正在下载更新", text(n))
        notifier.cancel()
        assertNull(shown())
    }
}
