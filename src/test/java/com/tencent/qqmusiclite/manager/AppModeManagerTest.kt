/*
 * Each test first runs startOfflineProgramBase, and afterwards the shared manager is set back to
 * Normal so no test starts offline. The first test uses its own AppModeManager: it checks the
 * stored online switch and how many times listeners are notified, then builds a second manager to
 * show the mode is read back from storage. The second test uses the shared manager with
 * OfflineModeHelper: an action runs at once in Normal mode and is held behind the dialog in
 * Offline mode until the dialog is confirmed.
 */
package com.tencent.qqmusiclite.manager

import android.app.Application
import androidx.fragment.app.FragmentActivity
import app.di.UseCaseProvider
import app.music.base.OnlineSwitchPrefs
import com.tencent.qqmusic.util.Logger
import com.tencent.qqmusiclite.startOfflineProgramBase
import com.tencent.qqmusiclite.ui.dialog.NormalDialogFragment
import com.tencent.qqmusiclite.util.OfflineModeHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

// Offline/basic mode: the switch is stored, listeners hear each change once, and online actions
// are held behind the "switch back to normal" dialog while offline.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AppModeManagerTest {

    private val app: Application get() = RuntimeEnvironment.getApplication()
    /**
     * The logger is taken from the app component behind UseCaseProvider, so this cast needs that
     * component to be in place.
     */
    private val logger: Logger get() = (UseCaseProvider.wxDispatcher as app.di.AppComponent).loggerProvider.get()

    @Before
    fun setUp() = startOfflineProgramBase()

    @After
    fun tearDown() {
        // The shared manager keeps its mode and stored switch between tests, so it is reset here
        // even after a failed test.
        UseCaseProvider.wxDispatcher.appModeManager.setMode(AppModeManager.Mode.Normal)
    }

    @Test
    fun modeSwitchIsStoredAndHeardOnce() {
        val manager = AppModeManager(logger)
        assertEquals(AppModeManager.Mode.Normal, manager.getMode())
        val heard = mutableListOf<Pair<AppModeManager.Mode, Boolean>>()
        // The listener records the old mode and the state at the time of the call, which shows
        // whether the new mode is already set when listeners run.
        manager.addModeListener { old, _ -> heard += old to manager.isOffline() }

        manager.setMode(AppModeManager.Mode.Offline)
        // Setting the mode it already has must not notify listeners again.
        manager.setMode(AppModeManager.Mode.Offline)
        assertFalse(OnlineSwitchPrefs.isOnlineSwitchOn(app))
        // One entry, old Normal with isOffline already true: only the first of the two calls
        // notified, and after the change took effect.
        assertEquals(listOf(AppModeManager.Mode.Normal to true), heard)
        // A manager made later (next start) starts from the stored switch.
        assertTrue(AppModeManager(logger).isOffline())

        // Going back to Normal stores the switch as on and notifies a second time.
        manager.setMode(AppModeManager.Mode.Normal)
        assertTrue(OnlineSwitchPrefs.isOnlineSwitchOn(app))
        assertEquals(2, heard.size)
    }

    @Test
    fun offlineCheckRunsActionOnlineAndAfterConfirmOffline() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val manager = UseCaseProvider.wxDispatcher.appModeManager
        var runs = 0
        // In Normal mode the check returns false and runs the action at once.
        assertFalse(OfflineModeHelper.checkOfflineMode(activity) { runs++ })
        assertEquals(1, runs)

        manager.setMode(AppModeManager.Mode.Offline)
        // Offline, it returns true and holds the action; runs stays 1 until the dialog is
        // answered.
        assertTrue(OfflineModeHelper.checkOfflineMode(activity) { runs++ })
        ShadowLooper.idleMainLooper()
        assertEquals(1, runs)
        assertTrue(OfflineModeHelper.isDialogShown())
        val dialog = activity.supportFragmentManager.fragments.filterIsInstance<NormalDialogFragment>().single()
        // The positive button is the dialog's confirm.
        dialog.positiveButton.performClick()
        ShadowLooper.idleMainLooper()
        // Confirm switches back to normal before the held action runs; dismiss clears the flag.
        assertEquals(2, runs)
        assertFalse(manager.isOffline())
        assertFalse(OfflineModeHelper.isDialogShown())
    }
}
