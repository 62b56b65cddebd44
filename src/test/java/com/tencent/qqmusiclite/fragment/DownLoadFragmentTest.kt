package com.tencent.qqmusiclite.fragment

import android.view.View
import android.widget.TextView
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.bitrate.util.DownloadManager
import app.res.InstanceManager
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.tencent.qqmusic.network.StandInService
import com.tencent.qqmusiclite.R
import com.tencent.qqmusiclite.StartProgram
import com.tencent.qqmusiclite.composeNodes
import com.tencent.qqmusiclite.onWifi
import com.tencent.qqmusiclite.shownTexts
import com.tencent.qqmusiclite.tapShown
import com.tencent.qqmusiclite.waitFor
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import java.io.File

// Job 52: a song downloading (the stand-in's hour-long one, served at 2 MB/s) is listed by the local
// music hint line; the download manager opened from it pauses all, and the task stays paused; Start
// all resumes it from where it was, the row following; a connection cut short fails it, and Start
// all resumes it again, to the whole file.
@RunWith(RobolectricTestRunner::class)
class DownLoadFragmentTest {
    companion object {
        @AfterClass @JvmStatic fun stop() = StandInService.stop()
    }

    @Test
    fun pauseAllKeepsTheDownloadPausedAndStartAllResumesIt() {
        StandInService.selectEnvironment(StandInService.start())
        val start = StartProgram()
        val main = start.startMain()
        // on Wi-Fi: a download on mobile data is refused unless allowed in the settings
        onWifi()
        // the song found by search, its More sheet, Download
        start.search(main, "moss and rain")
        waitFor("song found") { start.texts(main.window.decorView).contains("compose: Moss and Rain") }
        composeNodes(main.window.decorView).first { it.config.getOrNull(SemanticsProperties.ContentDescription) == listOf("More") }
            .config[SemanticsActions.OnClick].action!!()
        waitFor("song sheet") { ShadowDialog.getShownDialogs().any { it.isShowing } }
        var item: View = start.findViews(ShadowDialog.getLatestDialog().window!!.decorView)
            .first { it is TextView && it.text == main.getString(R.string.action_sheet_item_download) }
        while (!item.isClickable) item = item.parent as View
        item.performClick()

        val tasks = { (InstanceManager.getInstance(15) as DownloadManager).taskList }
        waitFor("download running") { tasks().any { it.downloadedSize > 0 } }
        // My, Downloads, the hint line, Pause all
        main.onBackPressed()
        main.onBackPressed()
        val nav = start.findViews(main.window.decorView).filterIsInstance<BottomNavigationView>().first()
        nav.selectedItemId = nav.menu.getItem(1).itemId
        tapShown(main, "Downloads")
        tapShown(main, main.resources.getQuantityString(R.plurals.qqmusic_downloading_songs_count, 1, "1"))
        tapShown(main, main.getString(R.string.qqmusic_download_pause_all, "1"))

        waitFor("paused") { main.getString(R.string.qqmusic_download_click_to_continue) in shownTexts(main) }
        val paused = tasks().single().downloadedSize
        Thread.sleep(500)
        assertEquals(paused, tasks().single().downloadedSize)
        assertTrue(main.getString(R.string.qqmusic_download_start_all, "1") in shownTexts(main))

        // Start all: the row shows it running again (speed and sizes), on from the paused size
        tapShown(main, main.getString(R.string.qqmusic_download_start_all, "1"))
        waitFor("running again") { shownTexts(main).any { it.endsWith("/S") } }
        val task = tasks().single()
        assertTrue(task.downloadedSize >= paused)
        // the connection cut short (the service stopped) fails the task, not finished with part of
        // the file; with the service back, Start all resumes it, and it ends with the whole file
        StandInService.cut()
        waitFor("failed") { main.getString(R.string.qqmusic_download_error) in shownTexts(main) }
        StandInService.start()
        tapShown(main, main.getString(R.string.qqmusic_download_start_all, "1"))
        waitFor("running once more") { shownTexts(main).any { it.endsWith("/S") } }
        val end = System.currentTimeMillis() + 60_000
        while (task.state != 40 && System.currentTimeMillis() < end) Thread.sleep(200)
        assertEquals(task.totalSize, File(task.saveDir + task.fileName).length())
    }
}
