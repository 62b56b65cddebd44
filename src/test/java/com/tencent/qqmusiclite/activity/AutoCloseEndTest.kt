/*
 * Binds the player service in this process and plays a 64-byte file that ShadowMediaPlayer is told
 * lasts 200000 ms. It then arms the sleep timer with TYPE_TIME_FIFTEEN and posts the timer's end
 * event directly, without waiting for it to run out. The steps depend on their order: the service
 * is bound before anything is played, and the song is playing and the timer armed before the
 * event. Reaching the stopped state and losing the timer task then show the event's effect.
 */
package com.tencent.qqmusiclite.activity

import app.event.EventBusHelper
import app.player.ipc.PlayerServiceHelper
import app.res.InstanceManager
import com.tencent.config.BroadcastAction
import com.tencent.qqmusic.business.autoclose.AutoCloseBrodcastEvent
import com.tencent.qqmusic.business.autoclose.AutoCloseManagerMainProcess
import com.tencent.qqmusic.core.song.SongInfo
import com.tencent.qqmusic.network.StandInService
import com.tencent.qqmusiccommon.util.music.MusicPlayList
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper
import com.tencent.qqmusiclite.MusicLiteApp
import com.tencent.qqmusiclite.bindPlayerServiceInProcess
import com.tencent.qqmusiclite.waitFor
import org.junit.AfterClass
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.io.File

// The sleep timer's end (its task posts the show-auto-exit event) reaches the shown activity,
// which stops the playing song and clears the timer.
@RunWith(RobolectricTestRunner::class)
class AutoCloseEndTest {
    companion object {
        @AfterClass @JvmStatic fun stop() = StandInService.stop()
    }

    private val app get() = MusicLiteApp.get()

    @Test
    fun timerEndStopsThePlayingSong() {
        bindPlayerServiceInProcess()
        StandInService.connect()
        app.init()
        // This waits until PlayerServiceHelper reports the service open before the activity is
        // built and a song is played.
        waitFor("bound") { PlayerServiceHelper.isPlayerServiceOpen() }
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val file = File(app.filesDir, "a.mp3").apply { writeBytes(ByteArray(64)) }
        // ShadowMediaPlayer does not decode the file, so its zero bytes do not matter. The
        // registered MediaInfo gives this source a duration of 200000 ms and a preparation delay
        // of 0.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.absolutePath), ShadowMediaPlayer.MediaInfo(200000, 0))
        val helper = MusicPlayerHelper.getInstance()
        // A one-song list played from index 0. The SongInfo's path is the file registered above,
        // so the shadow player finds its MediaInfo.
        helper.playSongs(MusicPlayList(0, 0L).apply {
            setPlayList(listOf(SongInfo(1, 0).apply { setFilePath(file.absolutePath); setName("a") }))
        }, 0, 0)
        waitFor("playing") { helper.playState == 4 }
        val timer = InstanceManager.getInstance(64) as AutoCloseManagerMainProcess
        // The timer is armed first, so the final assertFalse shows that the end event removed a
        // task that existed.
        timer.setTimeLineTime(activity, AutoCloseManagerMainProcess.TYPE_TIME_FIFTEEN)

        EventBusHelper.post(AutoCloseBrodcastEvent(BroadcastAction.ACTION_SHOW_AUTO_EXIT))
        waitFor("stopped") { helper.playState == 6 } // the player's stopped state
        assertFalse(timer.hasTimerTask())
    }
}
