package app.lyric.tips

import android.content.Context
import android.widget.TextView
import app.locator.PlayerPreferences
import app.player.InProcessPlayer
import app.player.InProcessPlayer.waitFor
import com.tencent.qqmusic.network.StandInService
import com.tencent.qqmusiclite.MusicLiteApp
import com.tencent.qqmusiclite.business.playing.ui.LyricCtrlHorizontalPanel
import com.tencent.qqmusiclite.service.listener.NotificationListener
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowWindowManagerImpl
import player.notification.PendingIntentFactory

/** The notification's desk lyric button shows the playing song's lyric line over other apps, and takes it away. */
@RunWith(RobolectricTestRunner::class)
class DesktopLyricHelperTest {
    companion object {
        @AfterClass @JvmStatic fun stop() = StandInService.stop()
    }

    @Test
    fun notificationButtonShowsTheLyricLineWindowThenRemovesIt() {
        val helper = InProcessPlayer.start()
        InProcessPlayer.playFromHome(helper)
        // the player service's own process hands its notification's commands on (one process here)
        NotificationListener.register(MusicLiteApp.get())
        helper.seek(1500, 0) // into the song's second line
        val windows = Shadow.extract<ShadowWindowManagerImpl>(MusicLiteApp.get().getSystemService(Context.WINDOW_SERVICE))
        fun shown() = windows.views.filterIsInstance<TextView>().map { it.text.toString() }

        ShadowSettings.setCanDrawOverlays(true) // the user let the app draw over other apps
        PendingIntentFactory.createAction(6)!!.send()
        waitFor("the line shown") { shown() == listOf("we fold our wishes into paper boats") }
        PendingIntentFactory.createAction(6)!!.send()
        waitFor("the window removed") { shown().isEmpty() }
    }

    @Test
    fun lyricPanelButtonTurnsTheDeskLyricOnThenOff() {
        InProcessPlayer.start()
        val panel = LyricCtrlHorizontalPanel(MusicLiteApp.get())
        panel.desktopButton.performClick()
        assertEquals(true, PlayerPreferences.getInstance().isDesktopLyric)
        panel.desktopButton.performClick()
        assertEquals(false, PlayerPreferences.getInstance().isDesktopLyric)
    }
}
