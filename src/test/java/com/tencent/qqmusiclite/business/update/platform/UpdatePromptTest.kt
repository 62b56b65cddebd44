package com.tencent.qqmusiclite.business.update.platform

import android.content.Intent
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.tencent.config.QQMusicConfig
import com.tencent.qqmusic.network.StandInService
import com.tencent.qqmusiclite.MusicLiteApp
import com.tencent.qqmusiclite.activity.MainActivity
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

// The main screen's daily update check (5 s after start) finds a newer version offered: the prompt
// shows, and its update button downloads the package and hands it to the system installer.
@RunWith(RobolectricTestRunner::class)
class UpdatePromptTest {
    companion object {
        @AfterClass @JvmStatic fun stop() = StandInService.stop()
    }

    @Test
    fun newerVersionIsPromptedDownloadedAndInstalled() {
        MusicLiteApp.get().init()
        StandInService.connect()
        val newer = QQMusicConfig.getAppVersion() + 1
        StandInService.offerUpdate(
            """{"upgradeType":1,"pkgVersion":$newer,"pkgTitle":"New","pkgDesc":"Fixes",""" +
                """"pkgUrl":"http://127.0.0.1:${StandInService.start()}/audio/M001Sunrise.wav"}"""
        )
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        StandInService.await { ShadowDialog.getLatestDialog() is MaterialDialog }
        val prompt = ShadowDialog.getLatestDialog() as MaterialDialog
        assertTrue(prompt.isShowing)

        // the dialog's main (positive) button is the update
        val update = prompt.getActionButton(WhichButton.POSITIVE)
        assertEquals("更新", update.text.toString())
        update.performClick()
        var install: Intent? = null
        StandInService.await {
            generateSequence { shadowOf(activity).nextStartedActivity }.firstOrNull { it.action == Intent.ACTION_VIEW }
                ?.let { install = it }
            install != null
        }
        assertEquals("application/vnd.android.package-archive", install!!.type)
        assertEquals("com.tencent.qqmusiclite.updateFileProvider", install!!.data!!.authority)
        assertTrue(install!!.data!!.path!!.endsWith("/$newer.apk"))
    }
}
