/*
 * Builds PlayListActionSheet for a song on a hosting fragment, reads each row's title and enabled
 * flag, and taps rows through the shared tapRow helpers. One test uses a song held in
 * FavorManager, with a page delete callback and two singers. The other uses a local song whose
 * file path is gone, with no callback. Each sheet is kept in shown and dismissed after its test so
 * the next one can open.
 */
package com.tencent.qqmusiclite.ui.actionsheet

import androidx.fragment.app.Fragment
import com.tencent.qqmusic.core.song.Singer
import com.tencent.qqmusic.core.song.SongInfo
import com.tencent.qqmusiclite.R
import com.tencent.qqmusiclite.manager.FavorManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

// Per-song sheet of the list pages (job 21): the rows follow the song and the page (favourite
// state, share/download switches, delete only where the page gives a delete), delete calls the
// page back, and a song of several singers asks which singer to open (SingerSelectActionSheet).
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class PlayListActionSheetTest {

    /**
     * Lazy, so the host activity is started only when a test first touches it, inside
     * Robolectric's environment.
     */
    private val activity by lazy { startSheetHost() }
    /**
     * A bare fragment added with commitNow, so it is already attached when the sheet is given it
     * as its page.
     */
    private val page by lazy { Fragment().also { activity.supportFragmentManager.beginTransaction().add(it, "page").commitNow() } }
    private var shown: PlayListActionSheet? = null

    @After
    fun close() {
        shown?.dismiss()
        ShadowLooper.idleMainLooper()
    }

    /**
     * deleteFun is set before show, so the rows are built knowing whether the page offers delete.
     * Passing null leaves the delete row out, as in the second test.
     */
    private fun show(song: SongInfo, deleteFun: (() -> Unit)? = null) = PlayListActionSheet(activity, song, page).also {
        // Idling the main looper runs the work queued by show before the rows are read.
        it.deleteFun = deleteFun; shown = it; it.show(); ShadowLooper.idleMainLooper()
    }

    /**
     * Maps the expected string ids to their titles, so rows() is compared by shown text and live
     * flag, in order.
     */
    private fun rows(vararg expected: Pair<Int, Boolean>) = expected.map { activity.getString(it.first) to it.second }

    @Test
    fun favouriteSongWithDeleteAndSingersGetsLiveRowsAndAsksForSinger() {
        val song = SongInfo(21L, 2).apply {
            setSwitch(1 or 2 or 512); setAlbumId(33L); setSingerId(7L)
            singers = mutableListOf(Singer(7L, "a", "A"), Singer(8L, "b", "B"))
        }
        // The song's presence in FavorManager is what gives the sheet an unfavour row instead of a
        // favour row.
        FavorManager.songs.add(song)
        var deleted = 0
        // The counter shows that each tap on delete calls the page's callback exactly once.
        val sheet = show(song) { deleted++ }
        assertEquals(
            rows(
                R.string.ac_add_to_next_ready_to_play to true, R.string.action_sheet_item_unfavor to true,
                R.string.action_sheet_item_add_to_folder to true, R.string.action_sheet_item_share to true,
                R.string.action_sheet_item_download to true, R.string.action_sheet_item_delete to true,
                R.string.action_sheet_item_go_to_singer to true, R.string.action_sheet_item_go_to_album to true,
            ),
            sheet.rows(),
        )
        sheet.tap(R.string.action_sheet_item_delete)
        assertEquals(1, deleted)

        sheet.tap(R.string.action_sheet_item_go_to_singer)
        // With two singers, the singer row opens a SingerSelectActionSheet, which becomes the
        // latest dialog.
        val chooser = ShadowDialog.getLatestDialog() as SingerSelectActionSheet
        tapRow(chooser.binding.actionSheetList, R.id.singer_name, "B")
        val started = shadowOf(activity.application).nextStartedActivity
        // Picking B opens the singer page with the second singer's id, 8, and mid, "b", not those
        // of the song's own singer id 7.
        assertEquals(5, started.getIntExtra("action", 0))
        assertEquals(8L, started.getLongExtra("id", 0))
        assertEquals("b", started.getStringExtra("mid"))
    }

    @Test
    fun missingLocalFileGreysOnlineRowsAndNoDeleteWithoutPageDelete() {
        // A local song whose file is gone: shown grey, no online id, no delete row from a plain page.
        val song = SongInfo(22L, 0).apply { setFilePath("/gone/a.mp3"); setAlbumId(33L); setSingerId(7L) }
        // Album and singer ids are set, yet those rows are grey, so the greying comes from the
        // song's state and not from missing ids.
        assertEquals(
            rows(
                R.string.ac_add_to_next_ready_to_play to true, R.string.action_sheet_item_favor to true,
                R.string.action_sheet_item_add_to_folder to true, R.string.action_sheet_item_share to false,
                R.string.action_sheet_item_download to false, R.string.action_sheet_item_go_to_singer to false,
                R.string.action_sheet_item_go_to_album to false,
            ),
            show(song).rows(),
        )
    }
}
