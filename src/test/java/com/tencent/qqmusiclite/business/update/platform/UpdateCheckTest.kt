package com.tencent.qqmusiclite.business.update.platform

import app.di.UseCaseProvider
import io.reactivex.schedulers.Schedulers
import com.tencent.config.QQMusicConfig
import com.tencent.qqmusic.network.StandInService
import com.tencent.qqmusiclite.MusicLiteApp
import com.tencent.qqmusiclite.activity.MainActivity
import org.junit.AfterClass
import org.junit.Assert.assertEquals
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
}
