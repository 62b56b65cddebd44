package com.tencent.qqmusiclite.fragment.my.local

import android.media.MediaMetadataRetriever
import android.os.Environment
import android.view.View
import android.widget.TextView
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import app.request.xml2.MatchManager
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import java.io.File

/**
 * Jobs 48 and 50, from the program's start: MP3 files with ID3v2 tags (singer, album) are listed
 * with them after the scan and the local match (against the stand-in service); a cleared search
 * lists them all again and a sort then reorders them; View by → Singer groups them by singer, and a
 * singer's group lists its songs.
 */
@RunWith(RobolectricTestRunner::class)
class LocalMusicViewByTest {
    companion object {
        @AfterClass @JvmStatic fun stop() = StandInService.stop()
    }

    /** An MP3 start: an ID3v2.3 tag with the title, singer and album frames (Latin-1 text). */
    private fun id3(vararg frames: Pair<String, String>): ByteArray {
        val body = frames.fold(ByteArray(0)) { b, (id, text) ->
            val t = byteArrayOf(0) + text.toByteArray()
            b + id.toByteArray() + byteArrayOf(0, 0, 0, t.size.toByte(), 0, 0) + t
        }
        return "ID3".toByteArray() + byteArrayOf(3, 0, 0, 0, 0, 0, body.size.toByte()) + body
    }

    @Test
    fun taggedSongsAreListedAndGroupedBySinger() {
        listOf(Triple("music/a.mp3", "Aurora Lane", "Northern Coast"), Triple("music/b.mp3", "Brook Hale", "Quiet Fields"),
            Triple("live/c.mp3", "Aurora Lane", "Live Set")).forEach { (path, singer, album) ->
            val f = File(Environment.getExternalStorageDirectory(), path).apply { parentFile!!.mkdirs() }
            f.writeBytes(id3("TIT2" to f.name, "TPE1" to singer, "TALB" to album) + ByteArray(300 * 1024))
            ShadowMediaMetadataRetriever.addMetadata(f.path, MediaMetadataRetriever.METADATA_KEY_DURATION, "180000")
        }
        StandInService.selectEnvironment(StandInService.start())
        val start = StartProgram()
        val main = start.startMain()
        main.findViewById<View>(R.id.my_fragment).performClick()
        tapShown(main, main.getString(R.string.item_name_my_download))
        waitFor("storage request") { runCatching { start.clickText(main.getString(R.string.tv_dialog_confirm_i_konw)) }.isSuccess }
        start.answerPermissionRequest(main)
        waitFor("the songs listed with their tags after the match") {
            MatchManager.getInstance().finished && shownTexts(main).containsAll(listOf("Play all (3)", "Aurora Lane·Northern Coast", "Brook Hale·Quiet Fields"))
        }

        // The n-th button after Play all on its row (view by, sort), then a row of the sheet it opens
        fun choose(n: Int, choice: Int) {
            val play = shownNodes(main).first { it.config.getOrNull(SemanticsProperties.Text)?.any { t -> t.text == "Play all (3)" } == true }.boundsInRoot
            shownNodes(main).filter { it.config.getOrNull(SemanticsActions.OnClick) != null && it.boundsInRoot.left > play.right && it.boundsInRoot.center.y in play.top..play.bottom }
                .sortedBy { it.boundsInRoot.left }[n].config[SemanticsActions.OnClick].action!!()
            waitFor("its sheet") { ShadowDialog.getLatestDialog()?.isShowing == true }
            var row: View = start.findViews(ShadowDialog.getLatestDialog().window!!.decorView).first { it is TextView && it.text == main.getString(choice) }
            while (!row.hasOnClickListeners()) row = row.parent as View
            row.performClick()
        }
        fun type(text: String) = shownNodes(main).first { it.config.getOrNull(SemanticsActions.SetText) != null }.config[SemanticsActions.SetText].action!!(AnnotatedString(text))
        fun songs() = shownTexts(main).filter { it.endsWith(".mp3") }
        type("brook")
        waitFor("the song found") { songs() == listOf("b.mp3") }
        type("")
        waitFor("all songs again once the search is cleared") { "Play all (3)" in shownTexts(main) && songs().size == 3 }
        choose(1, R.string.sort_by_singer_title)
        waitFor("sorted by singer") { songs() == listOf("a.mp3", "c.mp3", "b.mp3") }

        choose(0, R.string.view_by_singer)
        waitFor("grouped by singer") { shownTexts(main).containsAll(listOf("2 singers", "Aurora Lane", "2 songs", "Brook Hale")) }
        tapShown(main, "Aurora Lane")
        waitFor("the singer's songs") { shownTexts(main).containsAll(listOf("Play all (2)", "a.mp3", "c.mp3")) }
    }
}
