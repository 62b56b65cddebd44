/*
 * A single test creates the main-process timer manager through getInstance and then fetches it
 * from InstanceManager. It drives the timer with setTimeLineTime and checks autoCloseType,
 * autoCloseTime and hasTimerTask after each choice.
 */
package com.tencent.qqmusic.business.autoclose

import app.res.InstanceManager
import com.tencent.qqmusiclite.startOfflineProgramBase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

// Sleep timer (job 37): a preset counts down from now, another choice replaces it, and turning
// the timer off clears it; the settings row and the time-up check read these values.
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AutoCloseManagerMainProcessTest {

    @Test
    fun presetStartsCountdownAndCloseClearsIt() {
        val app = RuntimeEnvironment.getApplication()
        startOfflineProgramBase()
        AutoCloseManagerMainProcess.getInstance()
        val timer = InstanceManager.getInstance(64) as AutoCloseManagerMainProcess

        // The start time is taken before the calls, so the deadline is at least 15 min after it;
        // the 5 s slack covers the time the calls take.
        val before = System.currentTimeMillis()
        timer.setTimeLineTime(app, AutoCloseManagerMainProcess.TYPE_TIME_THIRTY)
        // Thirty minutes is chosen first and fifteen second; a deadline still near 30 min,
        // 1,800,000 ms, would fall outside the range checked below.
        timer.setTimeLineTime(app, AutoCloseManagerMainProcess.TYPE_TIME_FIFTEEN)
        assertEquals(AutoCloseManagerMainProcess.TYPE_TIME_FIFTEEN, timer.autoCloseType)
        val left = timer.autoCloseTime - before
        assertTrue("$left", left in 15 * 60_000L..15 * 60_000L + 5_000)
        assertTrue(timer.hasTimerTask())
        assertFalse(timer.timerTaskEnd)

        timer.setTimeLineTime(app, AutoCloseManagerMainProcess.TYPE_TIME_CLOSE)
        assertEquals(AutoCloseManagerMainProcess.TYPE_TIME_CLOSE, timer.autoCloseType)
        // Turning the timer off stores 0 as the deadline and leaves no task pending.
        assertEquals(0L, timer.autoCloseTime)
        assertFalse(timer.hasTimerTask())
    }
}
