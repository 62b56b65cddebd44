package app.request.xml2

import com.tencent.qqmusic.core.song.SongInfo
import com.tencent.qqmusic.innovation.common.util.UtilContext
import com.tencent.qqmusic.network.StandInService
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.util.concurrent.atomic.AtomicInteger

/** Local songs matched to the service's songs by name and singer, in requests of 30 (stand-in service). */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class MatchManagerTest {
    companion object {
        @AfterClass @JvmStatic fun stop() = StandInService.stop()
    }

    @Before fun connect() {
        StandInService.connect()
        UtilContext.init(RuntimeEnvironment.getApplication()) // the process check of the song refresh reads it
    }

    private fun local(id: Long, name: String, singer: String) = SongInfo(id, SongInfo.SONGTYPE_MEDIASTORE).apply {
        setName(name)
        setSinger(singer)
    }

    @Test
    fun songsAreMatchedByNameAndSingerAcrossBatchesOfThirty() {
        // 31 songs span two requests of 30, with the one song expected to match alone in the
        // second.
        val songs = (1L..30L).map { local(it, "Unknown Tune $it", "Nobody") } +
            local(31, "Paper Boats", "Aurora Lane")
        val completed = AtomicInteger()
        var atCompletion: List<Long> = emptyList()
        MatchManager.getInstance().matchList(songs, false) {
            // The ids are copied inside the callback, so the assertions see each song's state at
            // the moment completion was reported, not anything written later.
            atCompletion = songs.map { it.fakeSongId } // what the caller sees when told all is done
            completed.incrementAndGet()
        }
        StandInService.await { completed.get() > 0 }
        // The 300 ms pause gives a second completion call time to arrive; the assertion requires
        // exactly one.
        Thread.sleep(300)
        assertEquals(1, completed.get())
        assertEquals(3002L, atCompletion[30])
        assertEquals(List(30) { -1L }, atCompletion.take(30)) // no match: marked failed
    }

    @Test
    fun oneSongIsMatchedAndEveryRegisteredListenerIsTold() {
        val song = local(40, "Granite Waltz", "Basalt Quartet")
        val told = mutableListOf<String>()
        MatchManager.getInstance().addListener(object : MatchManager.ListenerAdapter() {
            // Appends are synchronized because the callbacks may run on other threads; the wait
            // and the reads use the same lock.
            override fun onResult(success: Boolean, song: SongInfo) { synchronized(told) { told += "registered $success" } }
        })
        MatchManager.getInstance().match(song, false) { ok, _ -> synchronized(told) { told += "caller $ok" } }
        StandInService.await { synchronized(told) { told.size == 2 } }
        // The caller's own callback is expected before the registered listeners.
        assertEquals(listOf("caller true", "registered true"), told)
        assertEquals(3004L, song.fakeSongId)
    }
}
