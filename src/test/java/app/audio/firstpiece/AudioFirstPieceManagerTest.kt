/*
 * Checks that when reading the source file fails partway through a copy, writeToCache leaves no
 * entry under the song's key.
 */
package app.audio.firstpiece

import android.app.Application
import com.tencent.qqmusiccommon.storage.QFile
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.nio.file.Files

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AudioFirstPieceManagerTest {

    @Test
    fun aReadErrorWhileCopyingLeavesNoCachedFirstPiece() {
        val manager = AudioFirstPieceManager()
        // A new temporary directory means no earlier entry can exist; the cache holds one value
        // per entry with a limit of about 1 MB.
        manager.diskCache = DiskLruCache.open(Files.createTempDirectory("firstpiece").toFile(), 1, 1, 1_000_000L)
        // opens fine, but reading it fails with an I/O error
        manager.writeToCache(QFile("/proc/self/mem"), "song", 1000L, 1000L)
        assertFalse(manager.diskCache.containsKey("song"))
    }
}
