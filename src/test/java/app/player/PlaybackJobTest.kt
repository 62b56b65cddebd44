/*
 * One long test drives the in-process player through a fixed sequence. Every step waits until the
 * helper reports the expected song and play state before the next one starts, so each step begins
 * from the state the previous step left. The wait labels name play state 4 as playing and 5 as
 * paused. They also name mode 101 as repeat one and 103 as list repeat.
 */
package app.player

import com.tencent.qqmusic.core.song.SongInfo
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper
import com.tencent.qqmusiccommon.util.music.MusicPlayList
import app.player.InProcessPlayer.localSong
import app.player.InProcessPlayer.start
import com.tencent.qqmusiclite.waitFor
import app.minibar.MiniBarController
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.io.File

/**
 * The playback jobs as the program joins them: the app's Application and init, its player service
 * bound in this process (Robolectric runs one process), the play list, engine and players down to
 * the platform player; mini bar, next/previous, seek, play modes at a song's end, queue removal.
 */
@RunWith(RobolectricTestRunner::class)
class PlaybackJobTest {

    /**
     * Wraps the songs in a new MusicPlayList and starts it from index 0, so the first song given
     * is the one expected to play.
     */
    private fun MusicPlayerHelper.play(vararg songs: SongInfo) =
        playSongs(MusicPlayList(0, 0L).apply { setPlayList(songs.toList()) }, 0, 0)

    @Test
    fun playSongListsWithControlsQueueAndModes() {
        val helper = start()
        // a song whose file is gone is skipped
        helper.play(localSong(5, "gone").apply { File(filePath).delete() }, localSong(6, "d"))
        waitFor("the song after it plays") { helper.curSong?.name == "d" && helper.playState == 4 }
        Thread.sleep(1100)
        helper.play(localSong(1, "a"), localSong(2, "b"), localSong(3, "c"))
        waitFor("playing") { helper.curSong?.name == "a" && helper.playState == 4 }
        // the mini bar's play button pauses and resumes
        val activity = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity::class.java).setup().get()
        activity.setTheme(com.tencent.qqmusiclite.R.style.AppTheme)
        val miniBar = android.view.LayoutInflater.from(activity).inflate(com.tencent.qqmusiclite.R.layout.activity_main, null)
            .findViewById<com.tencent.qqmusiclite.ui.minibar.MiniBar>(com.tencent.qqmusiclite.R.id.main_minibar)
        // init() is called before the play button is clicked, so the button's clicks reach the
        // player.
        val controller = MiniBarController(activity, miniBar).apply { init() }
        controller.playButton.performClick()
        waitFor("paused") { helper.playState == 5 }
        controller.playButton.performClick()
        waitFor("resumed") { helper.playState == 4 }
        Thread.sleep(1100)
        helper.playNext(0)
        waitFor("next") { helper.curSong.name == "b" && helper.playState == 4 }
        Thread.sleep(1100)
        // Seeks to 60 s. The accepted range of 60000..70000 leaves up to 10 s for playback to
        // advance before currTime is read.
        helper.seek(60000, 0)
        waitFor("seek") { helper.currTime in 60000..70000 }
        Thread.sleep(1100)
        helper.playPrev(0)
        waitFor("prev") { helper.curSong.name == "a" && helper.playState == 4 }
        Thread.sleep(1100)
        // From "a", the first of three songs, previous wraps to the last song, "c".
        helper.playPrev(0)
        waitFor("prev wraps") { helper.curSong.name == "c" && helper.playState == 4 }
        helper.setPlayMode(101)
        waitFor("mode") { helper.playMode == 101 }
        // Each localSong is registered as 200 s long, so advancing the clock 201 s carries "c"
        // past its end; under mode 101 the same song starts again.
        ShadowLooper.idleMainLooper(201, java.util.concurrent.TimeUnit.SECONDS)
        waitFor("repeat one") { helper.curSong.name == "c" && helper.playState == 4 }
        helper.setPlayMode(103)
        // Under 103 the end of "c", the last song, wraps to "a".
        ShadowLooper.idleMainLooper(201, java.util.concurrent.TimeUnit.SECONDS)
        waitFor("list repeat wraps") { helper.curSong.name == "a" && helper.playState == 4 }
        Thread.sleep(1100)
        // Removing the playing "a" leaves b and c, and playback continues with b.
        helper.deleteSong(helper.curSong)
        waitFor("removing the playing song plays the next") { helper.curSong.name == "b" && helper.playState == 4 }
        assertEquals(listOf("b", "c"), helper.playSongList.map { it.name })
    }
}
