package app.localmusic.scan

import android.app.Application
import android.os.Environment
import androidx.test.core.app.ApplicationProvider
import app.di.UseCaseProvider
import app.media.scan.ScanPreferences
import com.tencent.qqmusic.data.db.ScanRecordTable
import com.tencent.qqmusic.data.entity.FilterDirInfo
import com.tencent.qqmusic.data.mymusic.LocalMyMusicDataSource
import com.tencent.qqmusiclite.manager.AppModeManager
import com.tencent.qqmusiclite.startOfflineProgramBase
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import java.io.File

// Local music jobs 48/49: a manual scan finds audio files on storage, stores them, and the local song list reads them.
// (One test: the scanner and its storage roots live as long as the process, while each test gets new folders.)
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LocalMusicScanTest {
    private lateinit var app: Application

    @Before
    fun setUp() {
        app = ApplicationProvider.getApplicationContext()
        // The main-process start (QQMusicSDK.onCreate) opens the database and the folder managers first.
        startOfflineProgramBase()
        // Local music works offline; offline mode also keeps the song-match request after the scan at home.
        UseCaseProvider.wxDispatcher.appModeManager.setMode(AppModeManager.Mode.Offline)
    }

    private fun file(dir: String, name: String, kb: Int) =
        File(File(Environment.getExternalStorageDirectory(), dir).apply { mkdirs() }, name)
            .apply { writeBytes(ByteArray(kb * 1024)) }.absolutePath

    private fun scanAndList(): List<String> {
        val manager = LocalMusicDataManager.getInstance()
        manager.scanSongs(false)
        val end = System.currentTimeMillis() + 20000
        while (manager.isScanInProgress && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(100)
        }
        return LocalMyMusicDataSource().getLocalSongList().map { it.filePath }
    }

    @Test
    fun manualScanStoresFoundSongsAndRescanFollowsScanSettings() {
        val song = file("Music", "song.mp3", 200)
        val notes = file("Music", "notes.txt", 200)
        val paths = scanAndList()
        assertTrue(song in paths)
        assertFalse(notes in paths)

        // Scan settings: a rescan leaves out small files (size filter on) and folders marked as filtered.
        ScanPreferences.obtain().setFilterSizeEnabled(true)
        val blocked = file("Blocked", "kept-out.mp3", 200)
        ScanRecordTable(app).updateFilterDirInfos(listOf(FilterDirInfo(File(blocked).parent, 1)))
        val small = file("Songs", "small.mp3", 50)
        val big = file("Songs", "big.mp3", 200)
        val rescanned = scanAndList()
        assertTrue(big in rescanned)
        assertFalse(small in rescanned)
        assertFalse(blocked in rescanned)
    }
}
