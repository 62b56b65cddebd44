package com.tencent.qqmusiclite.fragment.my.local.scansetting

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
import java.io.File

/**
 * Job 49, from the program's start: My → Local music (the storage request granted, the scan) →
 * scan settings → Filter by folder lists the scanned folders. The duration filter is turned off
 * first: the songs here have no known duration, which that filter counts as too short.
 */
@RunWith(RobolectricTestRunner::class)
class ScanFilterBatchSelectTest {
    @Test
    fun filterByFolderListsTheScannedFolders() {
        listOf("Music/a.mp3", "Music/b.mp3", "Music/Live/c.flac").forEach {
            File(Environment.getExternalStorageDirectory(), it).apply { parentFile!!.mkdirs() }.writeBytes(ByteArray(300 * 1024))
        }
        val start = StartProgram()
        val main = start.startMain()
        main.findViewById<View>(R.id.my_fragment).performClick()
        tapShown(main, main.getString(R.string.item_name_my_download))
        waitFor("storage request") { runCatching { start.clickText(main.getString(R.string.tv_dialog_confirm_i_konw)) }.isSuccess }
        start.answerPermissionRequest(main)
        waitFor("3 songs scanned") { "Play all (3)" in shownTexts(main) }
        main.findViewById<View>(R.id.iv_scan_setting).performClick()
        tapShown(main, main.getString(R.string.filter_by_duration))
        tapShown(main, main.getString(R.string.filter_by_dir))
        waitFor("the scanned folders listed") { shownTexts(main).containsAll(listOf("music", "live")) }
    }
}
