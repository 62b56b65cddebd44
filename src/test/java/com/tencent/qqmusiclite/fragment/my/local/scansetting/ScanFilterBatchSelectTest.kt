package com.tencent.qqmusiclite.fragment.my.local.scansetting

import android.media.MediaMetadataRetriever
import android.os.Environment
import android.view.View
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.tencent.qqmusic.network.StandInService
import com.tencent.qqmusiclite.R
import com.tencent.qqmusiclite.StartProgram
import com.tencent.qqmusiclite.shownNodes
import com.tencent.qqmusiclite.shownTexts
import com.tencent.qqmusiclite.tapShown
import com.tencent.qqmusiclite.waitFor
import org.junit.AfterClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import java.io.File

/**
 * Job 49, from the program's start (against the stand-in service): My → Local music (the storage request granted, the scan) →
 * scan settings (default filters) → Filter by folder lists the scanned folders; a folder blocked
 * there leaves the list and can be unblocked on the page opened again; the duration filter switched
 * off and on adds and erases a short song, the list following. The platform's metadata reader (the
 * shadow's metadata, standing for the device) gives each file three minutes, the short one 30 s.
 */
@RunWith(RobolectricTestRunner::class)
class ScanFilterBatchSelectTest {
    companion object {
        @AfterClass @JvmStatic fun stop() = StandInService.stop()
    }

    @Test
    fun scanSettingsFilterTheLocalSongs() {
        listOf("music/a.mp3", "music/b.mp3", "music/live/c.flac", "music/short.mp3").forEach {
            val f = File(Environment.getExternalStorageDirectory(), it).apply { parentFile!!.mkdirs() }
            f.writeBytes(ByteArray(300 * 1024))
            ShadowMediaMetadataRetriever.addMetadata(f.path, MediaMetadataRetriever.METADATA_KEY_DURATION, if (it.contains("short")) "30000" else "180000")
        }
        StandInService.selectEnvironment(StandInService.start())
        val start = StartProgram()
        val main = start.startMain()
        main.findViewById<View>(R.id.my_fragment).performClick()
        tapShown(main, main.getString(R.string.item_name_my_download))
        waitFor("storage request") { runCatching { start.clickText(main.getString(R.string.tv_dialog_confirm_i_konw)) }.isSuccess }
        start.answerPermissionRequest(main)
        waitFor("3 songs scanned") { "Play all (3)" in shownTexts(main) }
        main.findViewById<View>(R.id.iv_scan_setting).performClick()
        tapShown(main, main.getString(R.string.filter_by_dir))
        waitFor("the scanned folders listed") { shownTexts(main).containsAll(listOf("music", "live")) }

        // "live" blocked (the page's Back saves): its song is erased and the list follows; the
        // page, opened again, lists the blocked folder, and unblocking it scans the song back
        val back = { shownNodes(main).last { it.config.getOrNull(SemanticsProperties.ContentDescription) == listOf("Back") }.config[SemanticsActions.OnClick].action!!() }
        tapShown(main, "live"); back(); main.onBackPressed()
        waitFor("the blocked folder's song erased") { "Play all (2)" in shownTexts(main) }
        main.findViewById<View>(R.id.iv_scan_setting).performClick()
        tapShown(main, main.getString(R.string.filter_by_dir))
        tapShown(main, "live"); back(); main.onBackPressed()
        waitFor("the unblocked folder's song back") { "Play all (3)" in shownTexts(main) }

        // the duration filter switched off: the rescan adds the short song; on again: it is erased
        for (count in listOf(4, 3)) {
            main.findViewById<View>(R.id.iv_scan_setting).performClick()
            tapShown(main, main.getString(R.string.filter_by_duration)); main.onBackPressed()
            waitFor("$count songs listed") { "Play all ($count)" in shownTexts(main) }
        }
    }
}
