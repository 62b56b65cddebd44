package player.notification

import android.support.v4.media.session.MediaSessionCompat
import android.widget.FrameLayout
import android.widget.TextView
import app.locator.NotificationData
import app.res.ResourceIds
import com.tencent.config.BroadcastAction
import com.tencent.qqmusiclite.MusicLiteApp
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

// The expanded playback notification shows the song and its next button sends the broadcast that
// the player service acts on.
@RunWith(RobolectricTestRunner::class)
class NotificationViewBuilderTest {
    @Test
    fun bigViewShowsTheSongAndNextReachesTheService() {
        val app = RuntimeEnvironment.getApplication() as MusicLiteApp
        app.init()
        val data = NotificationData("Song", "Album", "Singer", null, true, false, MediaSessionCompat(app, "t"))
        val view = NotificationViewBuilder.buildBigView(data).apply(app, FrameLayout(app))
        assertEquals("Song", view.findViewById<TextView>(ResourceIds.notif_track).text.toString())
        assertEquals("Singer", view.findViewById<TextView>(ResourceIds.notif_artist).text.toString())

        view.findViewById<android.view.View>(ResourceIds.notif_next_btn).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(BroadcastAction.getServiceNextTaskBarAction(), shadowOf(app).broadcastIntents.last().action)
    }
}
