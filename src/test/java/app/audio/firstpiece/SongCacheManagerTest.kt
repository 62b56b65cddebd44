/*
 * Tests the play cache. Cache file paths are named by quality, the best quality present on disk is
 * found, the whole cache is cleared when it is over its limit, and the oldest files are evicted
 * when an add goes past the size limit. Files are real, created at the paths from
 * buildCacheFilePath. The instance's cachedPaths list keeps adds in order, oldest first. The limit
 * highSpaceLimitMb is static and shared, so the test that changes it restores it.
 */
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
import org.robolectric.shadows.ShadowStatFs
import java.io.File

/** The play cache: where a song's cached file of each quality lies, which quality is found, clearing when full. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SongCacheManagerTest {

    /**
     * Creates the parent folders and writes 16 bytes, because findExistingQuality looks for files
     * that actually exist.
     */
    private fun cache(song: SongInfomation, bitrate: Int) =
        File(SongCacheManager.buildCacheFilePath(song, bitrate)).apply { parentFile!!.mkdirs(); writeBytes(ByteArray(16)) }

    @Test
    fun bestCachedQualityIsFoundAndFilesAreNamedByQuality() {
        startOfflineProgramBase()
        val song = SongInfomation(31L).apply { setMid("mid31") }
        // With no cached file yet, the result is -1.
        assertEquals(-1, SongCacheManager.findExistingQuality(song))
        // The 96 file name starts with the zero-padded "096", and a 700 path ends in ".flac.mqcc".
        assertTrue(cache(song, 96).name.startsWith("096"))
        assertTrue(cache(song, 192).name.endsWith(".mqcc"))
        assertTrue(SongCacheManager.buildCacheFilePath(song, 700).endsWith(".flac.mqcc"))
        // With both the 96 and the 192 file present, the higher one, 192, is returned.
        assertEquals(192, SongCacheManager.findExistingQuality(song))
        // A cache path is not treated as a local song path.
        assertFalse(SongCacheManager.isLocalPath(SongCacheManager.buildCacheFilePath(song, 96)))
    }

    @Test
    fun fullCacheIsClearedAndTrackedQualityForgotten() {
        startOfflineProgramBase()
        val song = SongInfomation(32L).apply { setMid("mid32") }
        val file = cache(song, 128)
        val manager = SongCacheManager()
        // The path has to be in cachedPaths before getCachedQuality reports 128. After the clear
        // it reports 0, not -1.
        manager.cachedPaths.add(file.path)
        assertEquals(128, manager.getCachedQuality(song))
        // A limit of -1 means any cache size counts as full, so clearCacheIfFull deletes the file.
        manager.maxCacheSpaceMb = -1
        manager.clearCacheIfFull()
        assertFalse(file.exists())
        assertEquals(0, manager.getCachedQuality(song))
    }

    @Test
    fun addingPastTheSizeLimitDropsOnlyTheOldestFiles() {
        startOfflineProgramBase()
        val manager = SongCacheManager()
        // room on the device, so the high size limit applies; here it is 2 MB
        ShadowStatFs.registerStats(SongCacheManager.getCacheDirPath(), 100000, 100000, 100000)
        val limit = SongCacheManager.highSpaceLimitMb
        // The limit is static and is put back in finally, so later tests see the default.
        SongCacheManager.highSpaceLimitMb = 2
        try {
            // three songs of 1 MB each are cached one after another
            val files = (41L..43L).map { id ->
                File(SongCacheManager.buildCacheFilePath(SongInfomation(id).apply { setMid("mid$id") }, 128))
                    .apply { parentFile!!.mkdirs(); writeBytes(ByteArray(1024 * 1024)); manager.addCacheFile(path) }
            }
            // Three 1 MB files against a 2 MB limit: adding the third evicts only the first, and
            // cachedPaths keeps the other two in their add order.
            assertFalse(files[0].exists())
            assertTrue(files[1].exists() && files[2].exists())
            assertEquals(files.drop(1).map { it.path }, manager.cachedPaths)
        } finally {
            SongCacheManager.highSpaceLimitMb = limit
        }
    }
}
