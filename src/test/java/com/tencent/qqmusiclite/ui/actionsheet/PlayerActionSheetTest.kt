package com.tencent.qqmusiclite.ui.actionsheet

import com.tencent.qqmusic.core.song.SongInfo
import com.tencent.qqmusiclite.R
import com.tencent.qqmusiclite.activity.DetailsActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

// Player "more" sheet (job 31): which rows a song gets and which of them are live; a tap on a
// live "go to singer" opens the singer page, a tap on a greyed one does nothing.
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class PlayerActionSheetTest {

    private val activity by lazy { startSheetHost() }
    private var shown: PlayerActionSheet? = null

    // One sheet of a kind shows at a time: the next opens once this one is closed.
    @After
    fun close() {
        shown?.dismiss()
        ShadowLooper.idleMainLooper()
    }

    private fun show(song: SongInfo): PlayerActionSheet =
        PlayerActionSheet(activity, song).also { shown = it; it.show(); ShadowLooper.idleMainLooper() }

    private fun rows(vararg expected: Pair<Int, Boolean>) = expected.map { activity.getString(it.first) to it.second }

    @Test
    fun onlineSongGetsAllRowsLiveAndSingerTapOpensSinger() {
        val song = SongInfo(11L, 2).apply {
            setSwitch(1 or 2); setAlbumId(33L); setSingerId(7L); setSingerMid("sm"); setMVId("v1")
        }
        val sheet = show(song)
        assertEquals(
            rows(
                R.string.action_sheet_item_add_to_folder to true, R.string.action_sheet_item_delete to true,
                R.string.action_sheet_item_change_song_quality to true, R.string.action_sheet_item_go_to_singer to true,
                R.string.action_sheet_item_go_to_album to true, R.string.action_sheet_item_go_to_mv to true,
            ),
            sheet.rows(),
        )
        sheet.tap(R.string.action_sheet_item_go_to_singer)
        val started = shadowOf(activity.application).nextStartedActivity
        assertEquals(DetailsActivity::class.java.name, started.component!!.className)
        assertEquals(5, started.getIntExtra("action", 0))
        assertEquals(7L, started.getLongExtra("id", 0))
    }

    @Test
    fun trialSongHasNoQualityRow() {
        // A trial-only song: no quality row, no live album row without an album, no MV row.
        val trial = SongInfo(12L, 2).apply { setSwitch(1 or 16384); setTryPlayStart(0); setTryPlayEnd(30_000); setSingerId(7L) }
        assertEquals(
            rows(
                R.string.action_sheet_item_add_to_folder to true, R.string.action_sheet_item_delete to true,
                R.string.action_sheet_item_go_to_singer to true, R.string.action_sheet_item_go_to_album to false,
            ),
            show(trial).rows(),
        )
    }

    @Test
    fun uploadedSongGreysSongRowsAndTheirTapDoesNothing() {
        // Type 21 (an uploaded song): quality, singer and album are greyed.
        val sheet = show(SongInfo(13L, 21).apply { setSingerId(7L); setAlbumId(33L) })
        assertEquals(
            rows(
                R.string.action_sheet_item_add_to_folder to true, R.string.action_sheet_item_delete to true,
                R.string.action_sheet_item_change_song_quality to false, R.string.action_sheet_item_go_to_singer to false,
                R.string.action_sheet_item_go_to_album to false,
            ),
            sheet.rows(),
        )
        sheet.tap(R.string.action_sheet_item_go_to_singer)
        assertNull(shadowOf(activity.application).nextStartedActivity)
    }
}
