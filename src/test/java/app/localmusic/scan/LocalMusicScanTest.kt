package app.localmusic.scan

import android.app.Application
import android.os.Environment
import androidx.test.core.app.ApplicationProvider
import app.di.UseCaseProvider
import app.plugin.SettingsPlugin
import com.tencent.qqmusic.data.db.DBManager
import com.tencent.qqmusic.data.mymusic.LocalMyMusicDataSource
import com.tencent.qqmusic.innovation.common.util.UtilContext
import com.tencent.qqmusic.module.common.Global
import com.tencent.qqmusiclite.api.GlobalContext
import com.tencent.qqmusiclite.manager.AppModeManager
import music.folder.manager.SpecialFolderManager
import music.folder.manager.UserDataManager
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import java.io.File

// Local music job: a manual scan finds audio files on storage, stores them, and the local song list reads them back.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LocalMusicScanTest {
    @Test
    fun manualScanStoresFoundSongsForTheLocalList() {
        val app: Application = ApplicationProvider.getApplicationContext()
        GlobalContext.context = app
        GlobalContext.musicContext = SettingsPlugin(app)
        UtilContext.init(app)
        // Local music works offline; offline mode also keeps the song-match request after the scan at home.
        UseCaseProvider.wxDispatcher.appModeManager.setMode(AppModeManager.Mode.Offline)
        Global.setContext(app)
        // The main-process start (QQMusicSDK.onCreate) opens the database and the folder managers first.
        DBManager.InitDB(app)
        SpecialFolderManager.programStart(app)
        UserDataManager.programStart(app)
        val dir = File(Environment.getExternalStorageDirectory(), "Music").apply { mkdirs() }
        File(dir, "song.mp3").writeBytes(ByteArray(200 * 1024))
        File(dir, "notes.txt").writeBytes(ByteArray(200 * 1024))

        val manager = LocalMusicDataManager.getInstance()
        manager.scanSongs(false)
        val end = System.currentTimeMillis() + 20000
        while (manager.isScanInProgress && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(100)
        }
        val paths = LocalMyMusicDataSource().getLocalSongList().map { it.filePath }
        assertTrue(File(dir, "song.mp3").absolutePath in paths)
        assertFalse(File(dir, "notes.txt").absolutePath in paths)
    }
}
