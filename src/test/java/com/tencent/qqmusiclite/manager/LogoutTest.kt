/*
 * Writes a stored QQ login key into the app's atomic_file directory before init, so start-up
 * restores that login and writes account.json. MainActivity, opened with action 8, shows Settings;
 * the test taps the log-out row and confirms the dialog. It then waits for navigation to reach
 * home and checks that the login and both stored files are gone. The class stops StandInService
 * once after its tests.
 */
package com.tencent.qqmusiclite.manager

import android.content.Intent
import android.view.View
import app.di.UseCaseProvider
import app.res.ResourceIds
import com.tencent.qqmusic.network.StandInService
import com.tencent.qqmusiclite.MusicLiteApp
import com.tencent.qqmusiclite.R
import com.tencent.qqmusiclite.activity.MainActivity
import com.tencent.qqmusiclite.ui.fragment.QQMusicSettingsFragment
import com.tencent.qqmusiclite.waitFor
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.io.File

// A login kept from an earlier run is restored at start; Settings' log-out row, confirmed, removes
// the stored key and account, and the settings page, answered, goes back.
@RunWith(RobolectricTestRunner::class)
class LogoutTest {
    companion object {
        /**
         * Stops the shared service once, after the class's tests.
         */
        @AfterClass @JvmStatic fun stop() = StandInService.stop()
    }

    @Test
    fun logoutRemovesStoredAccountAndLeavesSettings() {
        val app = MusicLiteApp.get()
        // The login files live in this app directory, which is read at init.
        val dir = app.getDir("atomic_file", 0)
        // Written before init so the start-up restore finds it.
        File(dir, "music_key.json").writeText("""{"type": "QQ", "music_id": 20001, "music_key": "k"}""")
        StandInService.connect()
        app.init()
        val accounts = UseCaseProvider.wxDispatcher.combinedAccountManager
        // Both checks are needed: the account file is written after the login itself is restored.
        waitFor("restored login") { accounts.isQqMusicLoggedIn() && File(dir, "account.json").exists() }

        // Action 8 opens Settings on the main screen.
        val intent = Intent(app, MainActivity::class.java).putExtra("KEY_ACTION_TYPE", 8)
        val main = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        ShadowLooper.idleMainLooper()
        val settings = main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!.childFragmentManager
            .primaryNavigationFragment!!.childFragmentManager.findFragmentById(R.id.fragment_container) as QQMusicSettingsFragment
        // The click target is the logout_info view inside the row, not the row itself.
        settings.mLogout.findViewById<View>(R.id.logout_info).performClick()
        ShadowLooper.idleMainLooper()
        // Confirms the logout in the dialog just shown.
        ShadowDialog.getLatestDialog().findViewById<View>(ResourceIds.tv_confirm).performClick()

        // After logout, navigation is expected to land on the home destination.
        waitFor("settings answered") { main.mNavController.currentDestination!!.id == R.id.home_fragment }
        assertFalse(accounts.isQqMusicLoggedIn())
        // Only the two login files are checked; any other file in the directory is allowed to
        // stay.
        assertEquals(listOf<String>(), dir.list()!!.filter { it == "music_key.json" || it == "account.json" })
    }
}
