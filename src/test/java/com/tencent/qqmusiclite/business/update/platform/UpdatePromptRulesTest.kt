package com.tencent.qqmusiclite.business.update.platform

import android.app.Activity
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.os.Build
import app.di.UseCaseProvider
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.tencent.config.QQMusicConfig
import com.tencent.qqmusic.network.StandInService
import com.tencent.qqmusiclite.MusicLiteApp
import io.reactivex.schedulers.Schedulers
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

// The automatic check (not asked by the user) prompts only for a newer package that the service
// promotes, this system can install and the user has not set aside with "don't remind again"; a
// download that does not match the package's hash is not installed; tapping its notification retries.
@RunWith(RobolectricTestRunner::class)
class UpdatePromptRulesTest {
    companion object {
        @AfterClass @JvmStatic fun stop() = StandInService.stop()
    }

    private lateinit var activity: Activity
    private var error: Throwable? = null

    /** Offers [pkg], runs the check as the automatic check runs it; true when a prompt appeared. */
    private fun prompts(pkg: String): Boolean {
        StandInService.offerUpdate(pkg)
        val before = ShadowDialog.getShownDialogs().size
        var done = false
        error = null
        UseCaseProvider.wxDispatcher.updateManager.checkUpdateWithUi(activity, false).subscribeOn(Schedulers.io())
            .subscribe({ done = true }, { error = it; done = true })
        StandInService.await { done }
        return ShadowDialog.getShownDialogs().size > before
    }

    @Test
    fun onlyANewerPromotedVersionNotIgnoredIsPromptedAndOnlyItsOwnFileInstalled() {
        MusicLiteApp.get().init()
        StandInService.connect()
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val v = QQMusicConfig.getAppVersion()
        val url = "\"pkgUrl\":\"http://127.0.0.1:${StandInService.start()}/audio/M001Sunrise.wav\""
        assertFalse(prompts("""{"upgradeType":1,"pkgVersion":$v,$url}"""))
        assertFalse(prompts("""{"upgradeType":0,"pkgVersion":${v + 1},$url}"""))
        assertFalse(prompts("""{"upgradeType":3,"pkgVersion":${v + 1},$url}"""))
        assertFalse(prompts("""{"upgradeType":2,"pkgVersion":${v + 1},"minSysVer":${Build.VERSION.SDK_INT + 1},$url}"""))
        // a promoted package without a download link is an error of the check
        assertFalse(prompts("""{"upgradeType":1,"pkgVersion":${v + 1}}"""))
        assertNotNull(error)

        assertTrue(prompts("""{"upgradeType":4,"pkgVersion":${v + 1},$url}"""))
        val ignore = (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(WhichButton.NEGATIVE)
        assertEquals("不再提醒", ignore.text.toString())
        ignore.performClick()
        assertFalse(prompts("""{"upgradeType":2,"pkgVersion":${v + 1},$url}"""))

        // a newer one is prompted again; its download does not match the hash named, so it is not installed
        assertTrue(prompts("""{"upgradeType":2,"pkgVersion":${v + 2},"pkgHash":"0123456789abcdef0123456789abcdef",$url}"""))
        (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(WhichButton.POSITIVE).performClick()
        val notifications = shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java))
        var failed: Notification? = null
        StandInService.await {
            failed = notifications.allNotifications.firstOrNull { it.extras.getCharSequence(Notification.EXTRA_TEXT)?.toString() == "下载的文件不正确，点击重试" }
            failed != null
        }
        assertNull(shadowOf(activity).nextStartedActivity)

        // tapping the failed download's notification checks again and downloads the package now offered
        StandInService.offerUpdate("""{"upgradeType":2,"pkgVersion":${v + 3},$url}""")
        failed!!.contentIntent.send()
        var install: Intent? = null
        StandInService.await {
            generateSequence { shadowOf(activity).nextStartedActivity }.firstOrNull { it.action == Intent.ACTION_VIEW }
                ?.let { install = it }
            install != null
        }
        assertTrue(install!!.data!!.path!!.endsWith("/${v + 3}.apk"))
    }
}
