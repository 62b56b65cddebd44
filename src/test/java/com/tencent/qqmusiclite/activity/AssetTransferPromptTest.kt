/*
 * Checks that a signed-in start of MainActivity, with the stored date of the last transfer prompt
 * set two days back, shows a NormalDialogFragment whose solid button carries the transfer text
 * and, when clicked, moves the nav controller to the hybrid page. The service is connected and the
 * preference written before the activity starts, and the service is stopped once after the whole
 * class.
 */
package com.tencent.qqmusiclite.activity

import android.content.Intent
import android.widget.Button
import com.tencent.qqmusic.network.StandInService
import com.tencent.qqmusiccommon.appconfig.MusicPreferences
import com.tencent.qqmusiclite.MusicLiteApp
import com.tencent.qqmusiclite.R
import com.tencent.qqmusiclite.startSignedIn
import com.tencent.qqmusiclite.ui.dialog.NormalDialogFragment
import com.tencent.qqmusiclite.waitFor
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.TimeUnit

// Job 6: at the start, a signed-in user with assets on another account (the stand-in's user 20001),
// last prompted two days ago, is offered the asset-transfer page; its button opens it.
@RunWith(RobolectricTestRunner::class)
class AssetTransferPromptTest {
    companion object {
        @AfterClass @JvmStatic fun stop() = StandInService.stop()
    }

    @Test
    fun startOffersTheTransferPage() {
        StandInService.connect()
        // The value is written on the System.nanoTime scale, two days' worth of nanoseconds
        // earlier, and it must be in place before startSignedIn, since the prompt is decided at
        // the start.
        MusicPreferences.getInstance().keyLastUserDataTransDialogDate = System.nanoTime() - TimeUnit.DAYS.toNanos(2)
        val main = startSignedIn(Intent(MusicLiteApp.get(), MainActivity::class.java)).get()
        var prompt: NormalDialogFragment? = null
        // The lambda reassigns prompt on every poll, so prompt holds the latest match. The dialog
        // counts as shown only once its view exists, which requireView below relies on.
        waitFor("the prompt") { prompt = main.supportFragmentManager.fragments.filterIsInstance<NormalDialogFragment>().firstOrNull(); prompt?.view != null }
        val move = prompt!!.requireView().findViewById<Button>(R.id.btn_solid_button)
        assertEquals(main.getString(R.string.third_user_trans_dialog_button), move.text)
        move.performClick()
        waitFor("the transfer page") { main.mNavController.currentDestination?.id == R.id.hybridFragment }
    }
}
