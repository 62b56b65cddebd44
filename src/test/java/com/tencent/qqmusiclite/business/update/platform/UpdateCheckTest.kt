package com.tencent.qqmusiclite.business.update.platform

import app.di.UseCaseProvider
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import com.tencent.config.QQMusicConfig
import com.tencent.qqmusic.network.StandInService
import com.tencent.qqmusiclite.MusicLiteApp
import com.tencent.qqmusiclite.activity.MainActivity
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog


// The update check asks the service for the newest package; the stand-in service offers none newer
// than the app's own version, so the answer is read as "no update" and no prompt is shown.
@RunWith(RobolectricTestRunner::class)
class UpdateCheckTest {
    companion object {
        @AfterClass @JvmStatic fun stop() = StandInService.stop()
    }

    @Test
    fun answerWithoutNewerPackageIsReadAndPromptsNothing() {
        MusicLiteApp.get().init()
        StandInService.connect()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val manager = UseCaseProvider.wxDispatcher.updateManager
        var info: UpdateManager.UpdateInfo? = null
        var error: Throwable? = null
        manager.checkUpdateWithUi(activity, false).subscribeOn(Schedulers.io()).subscribe({ info = it }, { error = it })
        StandInService.await { info != null || error != null }
        assertNull(error)
        assertEquals(QQMusicConfig.getAppVersion().toLong(), info!!.versionNumber)
        assertEquals(UpdateManager.Strategy.None, info!!.updateStrategy)
        assertNull(ShadowDialog.getLatestDialog())
    }

    // A check that fails (the service is gone) reaches its caller; a second one must not end up
    // as an undeliverable error, which ends the app on a device.
    @Test
    fun failedChecksReachTheirCallersOnly() {
        MusicLiteApp.get().init()
        StandInService.connect()
        val manager = UseCaseProvider.wxDispatcher.updateManager
        val undelivered = mutableListOf<Throwable>()
        RxJavaPlugins.setErrorHandler { undelivered += it }
        try {
            StandInService.cut()
            repeat(2) {
                var error: Throwable? = null
                manager.checkUpdate().subscribeOn(Schedulers.io()).subscribe({}, { error = it })
                StandInService.await { error != null }
                assertNotNull(error)
            }
            assertEquals(emptyList<Throwable>(), undelivered)
        } finally {
            RxJavaPlugins.reset()
            StandInService.start()
        }
    }
}
