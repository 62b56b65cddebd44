/*
 * Runs LyricLoadTask against a lyric file and an offset file written at the paths LyricFiles
 * gives. The task subclass records the state at each onStateChanged, and finish starts the task
 * and polls until the state reaches 70. The first test checks the parsed lines, the offset and the
 * state order. The second checks that after a changed offset and cancel, setState(70) writes the
 * offset file and leaves the task at 80.
 */
package app.lyric.load

import android.app.Application
import com.tencent.qqmusic.core.song.SongInfo
import com.tencent.qqmusiclite.startOfflineProgramBase
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.File

/** Lyric loading of the player's lyric page: a saved lyric file and the user's offset are found and parsed. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LyricLoadTaskTest {

    /**
     * This records the task's state rather than extra. The list is appended under a lock because
     * callbacks may arrive off the test thread while finish polls.
     */
    private fun task(song: SongInfo, states: MutableList<Int>) = object : LyricLoadTask(song) {
        override fun onStateChanged(extra: Int) {
            synchronized(states) { states += state }
        }
    }

    private fun song(id: Long) = SongInfo(id, SongInfo.SONGTYPE_QQSONG).apply { setName("song$id") }

    private fun save(path: String, text: String) = File(path).apply { parentFile!!.mkdirs(); writeText(text) }

    /**
     * Polls at most 200 times 10 ms and returns the task either way, so a stuck task fails on the
     * state assertion.
     */
    private fun finish(task: LyricLoadTask): LyricLoadTask {
        task.start4(false)
        repeat(200) { if (task.state >= 70) return task; Thread.sleep(10) }
        return task
    }

    @Test
    fun savedLyricFileIsParsedWithItsOffset() {
        startOfflineProgramBase()
        val song = song(4201)
        save(LyricFiles.getLyricFilePath(song.qqSongId, song.name, song.singer, song.album, false),
            "[00:01.00]first line\n[00:05.50]second line\n")
        save(LyricFiles.getOffsetPath(song), " -300\n")
        val states = mutableListOf<Int>()
        val task = finish(task(song, states))
        assertEquals(70, task.state)
        // The states come through in the order 20, 50, 70.
        assertEquals(listOf(20, 50, 70), states)
        assertEquals(2, task.lyric.size())
        assertEquals(-300, task.savedOffset)
    }

    @Test
    fun changedOffsetIsSavedOnCancelAndStopsTheTask() {
        startOfflineProgramBase()
        val song = song(4202)
        save(LyricFiles.getLyricFilePath(song.qqSongId, song.name, song.singer, song.album, false), "[00:01.00]only\n")
        val task = finish(task(song, mutableListOf()))
        // The offset is changed after loading and then the task is cancelled. The next
        // setState(70) moves it to 80 and writes exactly "500" to the offset file.
        task.savedOffset = 500
        task.cancel()
        task.setState(70)
        assertEquals(80, task.state)
        assertEquals("500", File(LyricFiles.getOffsetPath(song)).readText())
    }
}
