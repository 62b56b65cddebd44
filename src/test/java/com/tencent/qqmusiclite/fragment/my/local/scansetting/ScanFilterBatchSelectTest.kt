package com.tencent.qqmusiclite.fragment.my.local.scansetting

import android.media.MediaMetadataRetriever
import android.os.Environment
import android.view.View
import com.tencent.qqmusiclite.R
import com.tencent.qqmusiclite.StartProgram
import com.tencent.qqmusiclite.shownTexts
import com.tencent.qqmusiclite.tapShown
import com.tencent.qqmusiclite.waitFor
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import java.io.File

/**
 * Job 49, from the program's start: My → Local music (the storage request granted, the scan) →
 * scan settings (default filters) → Filter by folder lists the scanned folders. The platform's
 * metadata reader (the shadow's metadata, standing for the device) gives each file three minutes.
 */
@RunWith(RobolectricTestRunner::class)
class ScanFilterBatchSelectTest {
    @Test
    fun filterByFolderListsTheScannedFolders() {
        listOf("Music/a.mp3", "Music/b.mp3", "Music/Live/c.flac").forEach {
            val f = File(Environment.getExternalStorageDirectory(), it).apply { parentFile!!.mkdirs() }
            f.writeBytes(ByteArray(300 * 1024))
            ShadowMediaMetadataRetriever.addMetadata(f.path, MediaMetadataRetriever.METADATA_KEY_DURATION, "180000")
        }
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
    }
}
