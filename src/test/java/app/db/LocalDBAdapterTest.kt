package app.db

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.tencent.qqmusic.core.folder.FolderInfo
import com.tencent.qqmusic.core.song.SongInfo
import com.tencent.qqmusic.data.mymusic.LocalMusicDBOperation
import com.tencent.qqmusic.data.mymusic.LocalMyMusicDataSource
import com.tencent.qqmusiclite.startOfflineProgramBase
import com.tencent.qqmusiclite.waitFor
import app.res.InstanceManager
import music.folder.manager.SpecialFolderManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.File

// Local songs in the database: a stored song is found by its path and listed; deleting it drops both.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LocalDBAdapterTest {
    // The database object lives as long as the process, so other tests' songs may be there too.
    private fun localIds() = LocalMyMusicDataSource().getLocalSongList().map { it.id }

    @Test
    fun insertFindByPathAndDeleteLocalSong() {
        val app: Application = ApplicationProvider.getApplicationContext()
        startOfflineProgramBase()
        val db = LocalDBAdapter(app).apply { open() }
        val song = SongInfo(1000L, 0).apply { setFilePath("/sdcard/Music/it's.mp3"); setName("it's") }

        db.insertLocalSong(song, true)
        assertEquals(1000L, db.getSongByPath("/sdcard/Music/it's.mp3")!!.id)
        assertTrue(1000L in localIds())

        db.deleteLocalFolderSong(song)
        assertNull(db.getSongByPath("/sdcard/Music/it's.mp3"))
        assertFalse(1000L in localIds())
    }

    @Test
    fun batchDeleteAndEraseOfLocalSongsKeepThemInAPlaylist() {
        val app: Application = ApplicationProvider.getApplicationContext()
        startOfflineProgramBase()
        val db = LocalDBAdapter(app).apply { open() }
        val playlist = FolderInfo().apply { id = 7700L; name = "mine" }
        val songs = listOf(1101L, 1102L).map { SongInfo(it, 0).apply { setFilePath("/sdcard/Music/$it.mp3"); setName("s$it") } }
        songs.forEach { db.insertLocalSong(it, true); db.insertFolderSong2(playlist, it) }

        // Deleted from the local list in one batch: gone from local folder 0, still in the playlist.
        assertTrue(LocalMyMusicDataSource().removeLocalSong(songs, false))
        songs.forEach {
            assertFalse(db.existsSongInFolder(it.id, 0L))
            assertTrue(db.existsSongInFolder(it.id, playlist.id))
        }
        // Erasing the soft-deleted records (as the scan settings do) leaves the playlist alone too.
        LocalMusicDBOperation().eraseLocalSongs(songs)
        songs.forEach { assertTrue(db.existsSongInFolder(it.id, playlist.id)) }
    }

    @Test
    fun songRemovedFromAPlaylistReportsSuccess() {
        val app: Application = ApplicationProvider.getApplicationContext()
        startOfflineProgramBase()
        val db = LocalDBAdapter(app).apply { open() }
        val playlist = FolderInfo().apply { id = 7701L; name = "mine" }
        val song = SongInfo(1301L, 0).apply { setFilePath("/sdcard/Music/1301.mp3"); setName("s1301") }
        db.insertFolderSong2(playlist, song)

        assertTrue(db.deleteFolderSongById(playlist.uin, playlist.id, song.id, song.type))
        assertFalse(db.existsSongInFolder(song.id, playlist.id))
    }

    @Test
    fun importForAStoredSongWhoseFileIsGoneMovesItToTheImportedFile() {
        val app: Application = ApplicationProvider.getApplicationContext()
        startOfflineProgramBase()
        val db = LocalDBAdapter(app).apply { open() }
        val stored = SongInfo(1201L, 0).apply { setFilePath("/sdcard/Music/gone.mp3"); setName("gone") }
        db.insertLocalSong(stored, true)
        val imported = File(app.filesDir, "1201.mp3").apply { writeBytes(ByteArray(1024)) }

        (InstanceManager.getInstance(39) as SpecialFolderManager)
            .mergeSongInfo(SongInfo(1201L, 0).apply { setFilePath(imported.absolutePath) }, stored)
        // The stored song now points at the imported file (written in the background) and sits in the import folder.
        assertTrue(imported.exists())
        waitFor("the stored song moved to the imported file") { db.getSongByPath(imported.absolutePath)?.id == 1201L }
        assertTrue(db.existsSongInFolder(1201L, -4L))
    }
}
