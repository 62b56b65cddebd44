package com.tencent.qqmusiclite.ui.actionsheet

import android.app.Application
import android.widget.TextView
import com.tencent.qqmusic.core.song.SongInfo
import com.tencent.qqmusic.module.common.Global
import com.tencent.qqmusiccommon.appconfig.QQMusicUIConfig
import com.tencent.qqmusiclite.R
import com.tencent.qqmusiclite.activity.BaseActivity
import com.tencent.qqmusiclite.activity.DetailsActivity
import com.tencent.qqmusiclite.startOfflineProgramBase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

// Player "more" sheet (job 31): which rows a song gets and which of them are live; a tap on a
// live "go to singer" opens the singer page, a tap on a greyed one does nothing.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PlayerActionSheetTest {

    private val activity by lazy {
        startOfflineProgramBase()
        Global.setContext(RuntimeEnvironment.getApplication())
        QQMusicUIConfig.programStart(RuntimeEnvironment.getApplication())
        Robolectric.buildActivity(BaseActivity::class.java).setup().get()
    }

    private fun str(id: Int) = activity.getString(id)

    private var shown: PlayerActionSheet? = null

    // One sheet of a kind shows at a time: the next opens once this one is closed.
    @After
    fun close() {
        shown?.dismiss()
        ShadowLooper.idleMainLooper()
    }

    private fun show(song: SongInfo): PlayerActionSheet =
        PlayerActionSheet(activity, song).also { shown = it; it.show(); ShadowLooper.idleMainLooper() }

    private fun rows(sheet: QLiteActionSheet) =
        (sheet.binding.actionSheetList.adapter as QLiteActionSheet.MenuAdapter).items.map { it.title to it.enabled }

    private fun tap(sheet: QLiteActionSheet, title: Int) {
        val list = sheet.binding.actionSheetList
        list.measure(0, 0); list.layout(0, 0, 500, 2000)
        (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.menu_item_name).text == str(title) }.performClick()
    }

    @Test
    fun onlineSongGetsAllRowsLiveAndSingerTapOpensSinger() {
        val song = SongInfo(11L, 2).apply {
            setSwitch(1 or 2); setAlbumId(33L); setSingerId(7L); setSingerMid("sm"); setMVId("v1")
        }
        val sheet = show(song)
        assertEquals(
            listOf(
                R.string.action_sheet_item_add_to_folder, R.string.action_sheet_item_delete,
                R.string.action_sheet_item_change_song_quality, R.string.action_sheet_item_go_to_singer,
                R.string.action_sheet_item_go_to_album, R.string.action_sheet_item_go_to_mv,
            ).map { str(it) to true },
            rows(sheet),
        )
        tap(sheet, R.string.action_sheet_item_go_to_singer)
        val started = shadowOf(activity.application).nextStartedActivity
        assertEquals(DetailsActivity::class.java.name, started.component!!.className)
        assertEquals(5, started.getIntExtra("action", 0))
        assertEquals(7L, started.getLongExtra("id", 0))
    }

    @Test
    fun trialSongHasNoQualityRow() {
        // A trial-only song: no quality row, no album row live without an album, no MV row.
        val trial = SongInfo(12L, 2).apply { setSwitch(1 or 16384); setTryPlayStart(0); setTryPlayEnd(30_000); setSingerId(7L) }
        assertEquals(
            listOf(
                str(R.string.action_sheet_item_add_to_folder) to true, str(R.string.action_sheet_item_delete) to true,
                str(R.string.action_sheet_item_go_to_singer) to true, str(R.string.action_sheet_item_go_to_album) to false,
            ),
            rows(show(trial)),
        )
    }

    @Test
    fun uploadedSongGreysSongRowsAndTheirTapDoesNothing() {
        // Type 21 (an uploaded song): quality, singer and album are greyed.
        val uploaded = SongInfo(13L, 21).apply { setSingerId(7L); setAlbumId(33L) }
        val sheet = show(uploaded)
        assertEquals(
            listOf(
                R.string.action_sheet_item_add_to_folder to true, R.string.action_sheet_item_delete to true,
                R.string.action_sheet_item_change_song_quality to false, R.string.action_sheet_item_go_to_singer to false,
                R.string.action_sheet_item_go_to_album to false,
            ).map { str(it.first) to it.second },
            rows(sheet),
        )
        tap(sheet, R.string.action_sheet_item_go_to_singer)
        assertNull(shadowOf(activity.application).nextStartedActivity)
    }
}
