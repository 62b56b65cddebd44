/*
 * Starts the offline program base, then writes a 16-byte file where FileConfig.getSongPath and
 * FileSongUtils.getDownloadSongName place this song's .mp3 download. The song is built without a
 * file path, so a true result from the SpecialFolderManager held by InstanceManager, with filePath
 * equal to that file's absolute path, can only come from finding the file by its download name.
 */
package music.folder.manager

import android.app.Application
import com.tencent.config.FileConfig
import com.tencent.qqmusic.core.song.SongInfo
import com.tencent.qqmusiccommon.appconfig.FileSongUtils
import com.tencent.qqmusiclite.startOfflineProgramBase
import app.res.InstanceManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SpecialFolderManagerTest {

    // A song with no stored path is found by its download name in the song folder.
    @Test
    fun ensureSongFilePathFindsTheDownloadedFile() {
        startOfflineProgramBase()
        val song = SongInfo(1401L, 0).apply { setName("found"); setSinger("someone") }
        val file = File(FileConfig.getSongPath(), FileSongUtils.getDownloadSongName(song, ".mp3", false))
        file.parentFile!!.mkdirs()
        file.writeBytes(ByteArray(16))

        assertTrue((InstanceManager.getInstance(39) as SpecialFolderManager).ensureSongFilePath(song))
        assertEquals(file.absolutePath, song.filePath)
    }
}
