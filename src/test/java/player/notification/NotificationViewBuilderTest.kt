package player.notification

import android.app.NotificationManager
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import app.player.InProcessPlayer
import app.res.ResourceIds
import com.tencent.config.BroadcastAction
import com.tencent.qqmusiccommon.util.music.MusicPlayList
import com.tencent.qqmusiclite.service.RemoteService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

// The playback notification of a playing song shows its name and singer, its play button pauses it
// (the app's player state too), and its next button sends the broadcast that the player service acts on.
@RunWith(RobolectricTestRunner::class)
class NotificationViewBuilderTest {
    @Test
    fun notificationShowsThePlayingSongAndNextReachesTheService() {
        val app = RuntimeEnvironment.getApplication()
        val helper = InProcessPlayer.start()
        val song = InProcessPlayer.localSong(1, "Paper Boats", "Aurora Lane").apply { setAlbum("Harbour") }
        helper.playSongs(MusicPlayList(0, 0L).apply { setPlayList(listOf(song)) }, 0, 0)
        // the player side, once it prepares the song, has the app start RemoteService, which
        // registers the notification's callback; Robolectric runs no started service by itself
        fun start() = shadowOf(app).allStartedServices.firstOrNull { it.component?.className == RemoteService::class.java.name }
        InProcessPlayer.waitFor("RemoteService started") { start() != null }
        Robolectric.buildService(RemoteService::class.java, start()).create().startCommand(0, 1)

        val manager = shadowOf(app.getSystemService(NotificationManager::class.java))
        var view: View? = null
        InProcessPlayer.waitFor("the song's notification") {
            view = manager.allNotifications.lastOrNull()?.bigContentView?.apply(app, FrameLayout(app))
            view?.findViewById<TextView>(ResourceIds.notif_track)?.text == "Paper Boats"
        }
        assertEquals("Aurora Lane", view!!.findViewById<TextView>(ResourceIds.notif_artist).text.toString())

        // its play button pauses, and the app's own player state (the mini bar's, the player screen's) follows
        view!!.findViewById<View>(ResourceIds.notif_play_btn).performClick()
        InProcessPlayer.waitFor("paused, as the app sees it") { helper.playState == 5 }
        view!!.findViewById<View>(ResourceIds.notif_next_btn).performClick()
        ShadowLooper.idleMainLooper()
        assertTrue(shadowOf(app).broadcastIntents.any { it.action == BroadcastAction.getServiceNextTaskBarAction() })
    }
}
