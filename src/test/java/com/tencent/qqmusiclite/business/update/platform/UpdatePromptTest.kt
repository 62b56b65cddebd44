package com.tencent.qqmusiclite.business.update.platform

import android.content.Intent
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.tencent.qqmusic.network.StandInService
import com.tencent.qqmusiclite.StartProgram
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

// The program started as a user starts it: the main screen's daily update check (5 s after start)
// finds a newer version offered, the prompt shows, and its update button downloads the package
// and hands it to the system installer.
@RunWith(RobolectricTestRunner::class)
class UpdatePromptTest {
    companion object {
        @AfterClass @JvmStatic fun stop() = StandInService.stop()
    }

    @Test
    fun newerVersionIsPromptedDownloadedAndInstalled() {
        StandInService.selectEnvironment(StandInService.start())
        val newer = 9_999_999 // newer than the version the started app reads (1.3.6 gives 1003006)
        StandInService.offerUpdate(
            """{"upgradeType":1,"pkgVersion":$newer,"pkgTitle":"New","pkgDesc":"Fixes",""" +
                """"pkgUrl":"http://127.0.0.1:${StandInService.start()}/audio/M001Sunrise.wav"}"""
        )
        val activity = StartProgram().startMain()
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
