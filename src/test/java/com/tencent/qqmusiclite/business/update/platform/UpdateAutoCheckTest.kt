/*
 * Replaces RxJava's computation scheduler with a TestScheduler, so the 5 s delay passes only when
 * the test advances it. The test offers an update one version above the app's own and counts shown
 * MaterialDialogs after each advance. The handler is set before MainActivity is built, so the
 * delay scheduled at start lands on the test clock. @After resets the plugins, so later tests get
 * the real schedulers back.
 */
package com.tencent.qqmusiclite.business.update.platform

import android.content.Context
import com.afollestad.materialdialogs.MaterialDialog
import com.tencent.config.QQMusicConfig
import com.tencent.qqmusic.network.StandInService
import com.tencent.qqmusiclite.MusicLiteApp
import com.tencent.qqmusiclite.activity.MainActivity
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

// The main screen starts the automatic update check at most once a calendar day, 5 s after start.
@RunWith(RobolectricTestRunner::class)
class UpdateAutoCheckTest {
    companion object {
        @AfterClass @JvmStatic fun stop() = StandInService.stop()
    }

    @After fun clock() = RxJavaPlugins.reset()

    @Test
    fun checksOnceADay() {
        val clock = TestScheduler()
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        MusicLiteApp.get().init()
        StandInService.connect()
        // pkgVersion is the app's version plus one, so the offer is newer. pkgUrl uses the local
        // port returned by StandInService.start.
        StandInService.offerUpdate(
            """{"upgradeType":1,"pkgVersion":${QQMusicConfig.getAppVersion() + 1},""" +
                """"pkgUrl":"http://127.0.0.1:${StandInService.start()}/audio/M001Sunrise.wav"}"""
        )
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // the 5 s pass on another thread, where the timed check then asks the service
        fun prompts(): Int {
            // advanceTimeBy runs due tasks on the calling thread, which here is the new thread.
            // await waits for it to end before the main looper is drained to show any dialog.
            val t = Thread { clock.advanceTimeBy(5, TimeUnit.SECONDS) }.apply { start() }
            StandInService.await { !t.isAlive }
            ShadowLooper.idleMainLooper()
            // getShownDialogs keeps every dialog shown during the test, so the count only grows: 1
            // at start, still 1 after the same-day call, and 2 once the stored time is moved back
            // a day.
            return ShadowDialog.getShownDialogs().count { it is MaterialDialog } // the update prompts
        }
        assertEquals(1, prompts())
        activity.vm.checkUpdate(activity) // the main screen started again the same day
        assertEquals(1, prompts())
        // commit writes synchronously, so the time one day back is stored before checkUpdate reads
        // it. It makes the last check fall on an earlier calendar day.
        activity.getSharedPreferences("UpdateManager", Context.MODE_PRIVATE).edit()
            .putLong("SP_AUTO_CHECK_TIME", System.currentTimeMillis() - TimeUnit.DAYS.toMillis(1)).commit()
        activity.vm.checkUpdate(activity)
        assertEquals(2, prompts())
    }
}
