/*
 * Drives MainActivity through two restriction broadcasts and after each one checks
 * BaseActivity.childMode and the nav controller's destination. The local broadcast helper writes
 * the global setting, sends the broadcast, then drains the main looper. Draining is needed because
 * the receiver runs on the main thread and reads the setting only when it handles the broadcast.
 */
package com.tencent.qqmusiclite.activity

import android.content.Intent
import android.provider.Settings
import com.tencent.qqmusic.network.StandInService
import com.tencent.qqmusiclite.MusicLiteApp
import com.tencent.qqmusiclite.R
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

// The system's restriction broadcast makes the shown activity read the global child-mode setting:
// 1 opens the kids page, 0 returns to home.
@RunWith(RobolectricTestRunner::class)
class ChildModeTest {
    companion object {
        @AfterClass @JvmStatic fun stop() = StandInService.stop()
    }

    @Test
    fun restrictionSettingOpensKidsPageAndClearingItReturnsHome() {
        MusicLiteApp.get().init()
        StandInService.connect()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // This drains work posted during setup, so the destination checked later is not left to
        // pending start-up tasks.
        ShadowLooper.idleMainLooper()
        fun broadcast(value: Int) {
            Settings.Global.putInt(activity.contentResolver, "other_restrictions", value)
            activity.sendBroadcast(Intent("miui.intent.action.APPLICATION_DOWNLOAD_RESTRICTION_CHANGED"))
            ShadowLooper.idleMainLooper()
        }
        broadcast(1)
        // childMode is read from the BaseActivity class rather than the activity instance, so its
        // value carries over from the first broadcast to the second.
        assertEquals(1, BaseActivity.childMode)
        assertEquals(R.id.childModeFragment, activity.mNavController.currentDestination!!.id)
        broadcast(0)
        assertEquals(0, BaseActivity.childMode)
        assertEquals(R.id.home_fragment, activity.mNavController.currentDestination!!.id)
    }
}
