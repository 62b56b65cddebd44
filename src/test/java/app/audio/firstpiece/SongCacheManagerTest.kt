package app.audio.firstpiece

import android.app.Application
import com.tencent.qqmusicsdk.protocol.SongInfomation
import com.tencent.qqmusiclite.startOfflineProgramBase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.File

/** The play cache: where a song's cached file of each quality lies, which quality is found, clearing when full. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SongCacheManagerTest {

    private fun cache(song: SongInfomation, bitrate: Int) =
        File(SongCacheManager.buildCacheFilePath(song, bitrate)).apply { parentFile!!.mkdirs(); writeBytes(ByteArray(16)) }

    @Test
    fun bestCachedQualityIsFoundAndFilesAreNamedByQuality() {
        startOfflineProgramBase()
        val song = SongInfomation(31L).apply { setMid("mid31") }
        assertEquals(-1, SongCacheManager.findExistingQuality(song))
        assertTrue(cache(song, 96).name.startsWith("096"))
        assertTrue(cache(song, 192).name.endsWith(".mqcc"))
        assertTrue(SongCacheManager.buildCacheFilePath(song, 700).endsWith(".flac.mqcc"))
        assertEquals(192, SongCacheManager.findExistingQuality(song))
        assertFalse(SongCacheManager.isLocalPath(SongCacheManager.buildCacheFilePath(song, 96)))
    }

    @Test
    fun fullCacheIsClearedAndTrackedQualityForgotten() {
        startOfflineProgramBase()
        val song = SongInfomation(32L).apply { setMid("mid32") }
        val file = cache(song, 128)
        val manager = SongCacheManager()
        manager.cachedPaths.add(file.path)
        assertEquals(128, manager.getCachedQuality(song))
        manager.maxCacheSpaceMb = -1
        manager.clearCacheIfFull()
        assertFalse(file.exists())
        assertEquals(0, manager.getCachedQuality(song))
    }
}
