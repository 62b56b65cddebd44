/*
 * Each test builds a fresh PlayListManager over five songs with ids 1 to 5. Play mode defaults to
 * 103, and the focus index and current song are set to the same position. The tests cover
 * wrap-around, shuffle coverage, focus after queue edits, and the codes returned by refused
 * requests.
 */
package app.player.shuffle

import android.app.Application
import com.tencent.qqmusicsdk.protocol.SongInfomation
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** Queue and play-mode rules of the play list: next/previous, shuffle order, queue edits, error codes. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PlayListManagerTest {

    /**
     * A getter, so every use builds new SongInfomation objects; the assertions compare songs from
     * separate calls, so they rely on equality that is not object identity.
     */
    private val songs: List<SongInfomation> get() = (1L..5L).map { SongInfomation(it) }

    private fun manager(focus: Int, mode: Int = 103) = PlayListManager(RuntimeEnvironment.getApplication()).apply {
        // Copied into an ArrayList so the queue edits below can change the list.
        playList.setPlayList(ArrayList(songs))
        playMode = mode
        playFocus = focus
        currentSong = songs[focus]
    }

    private fun ids(m: PlayListManager) = m.playList.playList.map { it.id }

    @Test
    fun nextAndPreviousWrapAroundInListOrder() {
        // Focus 4 is the last of five songs, so next wraps to index 0; below, previous from index
        // 0 wraps to index 4.
        assertEquals(songs[0], manager(4).nextSong)
        assertEquals(songs[4], manager(0).previousSong)
        assertEquals(songs[2], manager(1).nextSong)
    }

    @Test
    fun shuffleVisitsEverySongBeforeRepeating() {
        val m = manager(0)
        m.setPlayMode(105)
        val seen = mutableListOf(m.currentSong)
        repeat(4) {
            // Four rebuilds plus the starting song make five picks. Five distinct songs among them
            // means each of the five was visited exactly once.
            m.rebuildPlayFocus(true, true)
            m.currentSong = m.getSongAt(m.focusIndex)
            seen += m.currentSong
        }
        assertEquals(5, seen.toSet().size)
    }

    @Test
    fun queueEditsKeepTheFocusOnTheCurrentSong() {
        val m = manager(3)
        // The focus is on song 4 at index 3, and song 2 moves from index 1 to just after it:
        // [1,3,4,2,5]. The focus index drops to 2 and still points at song 4.
        m.insertNextSong(songs[1], 0)
        assertEquals(listOf(1L, 3L, 4L, 2L, 5L), ids(m))
        assertEquals(songs[3], m.getSongAt(m.focusIndex))
        // Song 5 moves to just after the current song, ahead of song 2, which was inserted
        // earlier.
        m.insertNextSong(songs[4], 0)
        assertEquals(listOf(1L, 3L, 4L, 5L, 2L), ids(m))
        // Removing a song before the focus shifts the focus index down by one, so it stays on song
        // 4.
        m.removeSong(songs[0], false)
        assertEquals(listOf(3L, 4L, 5L, 2L), ids(m))
        assertEquals(songs[3], m.getSongAt(m.focusIndex))
    }

    @Test
    fun refusedRequestsReturnTheirErrorCodes() {
        val m = manager(0)
        // Index 5 is one past the last of five songs.
        assertEquals(11, m.playAtSafely(5, false, 0, false))
        assertEquals(6, m.playWithNetworkCheck(null, 0))
        assertEquals(7, m.initListThenPlay(null, 0, null, 103, 106))
        // safeAnchor is cleared before the last two requests, which return 10 and 21.
        m.safeAnchor = false
        assertEquals(10, m.playNextSong(true, 0))
        assertEquals(21, m.resume(false))
    }
}
