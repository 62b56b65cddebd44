package com.tencent.qqmusiclite.fragment.my.local

import android.media.MediaMetadataRetriever
import android.os.Environment
import android.view.View
import android.widget.TextView
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.request.xml2.MatchManager
import com.tencent.qqmusic.core.song.SongInfo
import com.tencent.qqmusic.network.StandInService
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper
import com.tencent.qqmusiclite.R
import com.tencent.qqmusiclite.StartProgram
import com.tencent.qqmusiclite.data.repo.playhistory.PlayHistoryRepo
import com.tencent.qqmusiclite.fragment.my.local.relatedsongs.RelatedSongsDetailViewModel
import com.tencent.qqmusiclite.shownNodes
import com.tencent.qqmusiclite.shownTexts
import com.tencent.qqmusiclite.tapNode
import com.tencent.qqmusiclite.tapShown
import com.tencent.qqmusiclite.typeShown
import com.tencent.qqmusiclite.waitFor
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.io.File
import java.util.Collections
import java.util.concurrent.TimeUnit

/**
 * Jobs 48 and 50, from the program's start: MP3 files with ID3v2 tags (singer, album) are listed
 * with them after the scan and the local match (against the stand-in service, where "River Song"
 * by Cedar Hill is a catalogue song); a cleared search lists them all again and a sort then
 * reorders them; the matched song played past 30 s comes first by Play count; still
 * so sorted, the list reloaded (a song deleted on the page), Default shows the stored order again;
 * View by → Singer groups them by singer, and a singer's group lists its songs.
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
    fun albumOrderCountsAnUnnumberedTrackAsTrackOne() {
        // job 50: one disc, track "2" and a track with no number, which the album sort counts as 1
        val second = SongInfo(1L, 0).apply { cdIndex = "2" }
        val unnumbered = SongInfo(2L, 0).apply { cdIndex = "" }
        val list = mutableListOf(second, unnumbered)
        Collections.sort(list, RelatedSongsDetailViewModel.SongCdComparator())
        assertEquals(listOf(2L, 1L), list.map { it.id })
    }

    @Test
    fun taggedSongsAreListedAndGroupedBySinger() {
        listOf(Triple("music/a.mp3", "Aurora Lane", "Northern Coast"), Triple("music/b.mp3", "Brook Hale", "Quiet Fields"),
            Triple("live/c.mp3", "Aurora Lane", "Live Set"), Triple("music/d.mp3", "Cedar Hill", "River")).forEach { (path, singer, album) ->
            val f = File(Environment.getExternalStorageDirectory(), path).apply { parentFile!!.mkdirs() }
            f.writeBytes(id3("TIT2" to (if (f.name == "d.mp3") "River Song" else f.name), "TPE1" to singer, "TALB" to album) + ByteArray(300 * 1024))
            ShadowMediaMetadataRetriever.addMetadata(f.path, MediaMetadataRetriever.METADATA_KEY_DURATION, "180000")
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(f.path), ShadowMediaPlayer.MediaInfo(180000, 0))
        }
        StandInService.selectEnvironment(StandInService.start())
        // The match ends twice: by tags, then after the fingerprint pass over the songs it left (2 s each), each end refreshing the list
        var matchRounds = 0
        var matchedAt = 0L
        MatchManager.getInstance().addListener(object : MatchManager.ListenerAdapter() { override fun onComplete() { if (++matchRounds == 2) matchedAt = System.currentTimeMillis() } })
        val start = StartProgram()
        val main = start.startMain()
        main.findViewById<View>(R.id.my_fragment).performClick()
        tapShown(main, main.getString(R.string.item_name_my_download))
        waitFor("storage request") { runCatching { start.clickText(main.getString(R.string.tv_dialog_confirm_i_konw)) }.isSuccess }
        start.answerPermissionRequest(main)
        waitFor("the songs listed with their tags after the match") {
            MatchManager.getInstance().finished && shownTexts(main).containsAll(listOf("Play all (4)", "Aurora Lane·Northern Coast", "Brook Hale·Quiet Fields"))
        }

        // A row of the latest sheet or dialog, by its text (its nearest clickable view)
        fun tapInSheet(text: String) {
            fun shown() = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.let { d -> start.findViews(d.window!!.decorView).firstOrNull { it is TextView && it.text == text } }
            waitFor("$text in its sheet") { shown() != null }
            var row: View = shown()!!
            while (!row.hasOnClickListeners()) row = row.parent as View
            row.performClick()
        }
        // The n-th button after Play all on its row (view by, sort), then a row of the sheet it opens
        fun choose(n: Int, choice: Int) {
            val play = shownNodes(main).first { it.config.getOrNull(SemanticsProperties.Text)?.any { t -> t.text.startsWith("Play all") } == true }.boundsInRoot
            shownNodes(main).filter { it.config.getOrNull(SemanticsActions.OnClick) != null && it.boundsInRoot.left > play.right && it.boundsInRoot.center.y in play.top..play.bottom }
                .sortedBy { it.boundsInRoot.left }[n].config[SemanticsActions.OnClick].action!!()
            tapInSheet(main.getString(choice))
        }
        fun songs() = shownTexts(main).filter { it.endsWith(".mp3") || it == "River Song" }
        typeShown(main, "brook")
        waitFor("the song found") { songs() == listOf("b.mp3") }
        typeShown(main, "")
        waitFor("all songs again once the search is cleared") { "Play all (4)" in shownTexts(main) && songs().size == 4 }
        val stored = songs() // by Default: the stored order (the scan's; b and c may come either way)
        choose(1, R.string.sort_by_singer_title)
        waitFor("sorted by singer") { songs() == listOf("a.mp3", "c.mp3", "b.mp3", "River Song") }

        // The matched song tapped (once the whole match is done and its refresh has reloaded the list) and played
        // past 30 s (the player's clock moved on) comes first by Play count
        waitFor("the whole match done, the list reloaded after it") { matchedAt > 0 && System.currentTimeMillis() > matchedAt + 1000 }
        tapShown(main, "River Song")
        waitFor("River Song playing") { MusicPlayerHelper.getInstance().let { it.curSong?.name == "River Song" && it.playState == 4 } }
        repeat(35) { ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS) }
        waitFor("its play counted") { PlayHistoryRepo.listenCountCache.isNotEmpty() }
        choose(1, R.string.sort_by_play_count_title)
        waitFor("the played song first by play count") { songs().size == 4 && songs()[0] == "River Song" }

        // Still sorted so, reloaded as the page does on a delete (b.mp3's More → Delete, its file kept): Default is the stored order again
        val b = shownNodes(main).first { it.config.getOrNull(SemanticsProperties.Text)?.any { t -> t.text == "b.mp3" } == true }.boundsInRoot
        tapNode(shownNodes(main).first { it.config.getOrNull(SemanticsProperties.ContentDescription) == listOf(main.getString(R.string.music_list_more)) && it.boundsInRoot.center.y in b.top..b.bottom })
        tapInSheet(main.getString(R.string.action_sheet_item_delete))
        tapInSheet(main.getString(R.string.qqmusic_local_delete_file_btn_cancel))
        waitFor("b.mp3 deleted") { songs().size == 3 && "b.mp3" !in songs() }
        choose(1, R.string.sort_by_default_title)
        waitFor("the stored order by Default") { songs() == stored - "b.mp3" }

        choose(0, R.string.view_by_singer)
        waitFor("grouped by singer") { shownTexts(main).containsAll(listOf("2 singers", "Aurora Lane", "2 songs", "Cedar Hill")) }
        tapShown(main, "Aurora Lane")
        waitFor("the singer's songs") { shownTexts(main).containsAll(listOf("Play all (2)", "a.mp3", "c.mp3")) }
    }
}
