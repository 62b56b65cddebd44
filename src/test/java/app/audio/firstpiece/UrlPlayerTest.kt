/*
 * Checks that after onPlayStateChanged(true) the UrlPlayer's polling thread stops running.
 */
package app.audio.firstpiece

import android.app.Application
import com.tencent.qqmusicsdk.protocol.SongInfomation
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UrlPlayerTest {

    @Test
    fun releasingThePlayerEndsItsPollingThread() {
        val player = UrlPlayer(RuntimeEnvironment.getApplication(), SongInfomation(1L), "http://host/a.m4a", 128, null, null)
        player.onPlayStateChanged(true)
        // The join waits at most 2 s, so a thread that never ends fails the assertion instead of
        // hanging the test.
        player.urlThread.join(2000)
        assertFalse(player.urlThread.isAlive)
    }
}
