package com.tencent.qqmusiclite.ui.actionsheet

import app.locator.PlayerPreferences
import com.tencent.qqmusic.core.song.SongInfo
import com.tencent.qqmusiclite.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

// Quality sheet (job 32): a row for each quality the song has, the row of the quality it plays
// in (the stored choice stepped down to what the song may play) ticked; a switch that the play
// check refuses (here: nothing is playing) keeps the stored choice and the tick.
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class QualityChooseActionSheetTest {

    private val activity by lazy { startSheetHost() }
    private var shown: QualityChooseActionSheet? = null

    @After
    fun close() {
        shown?.dismiss()
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun rowsFollowLinksTickFollowsPlayableQualityAndRefusedSwitchKeepsChoice() {
        val song = SongInfo(31L, 2).apply {
            setSwitch(1 or 2 or 4); setSize128(3_000_000); setHQSize(8_000_000); setFlacSize(20_000_000)
        }
        activity
        PlayerPreferences.getInstance().setWifiQuality(6)
        val sheet = QualityChooseActionSheet(activity, song, "").also { shown = it; it.show(); ShadowLooper.idleMainLooper() }
        val items = (sheet.binding.actionSheetList.adapter as QLiteSelectActionSheet.MenuAdapter).items
        val names = listOf(R.string.action_sheet_item_quality_normal, R.string.action_sheet_item_quality_hq, R.string.action_sheet_item_quality_sq)
        assertEquals(names.map { activity.getString(it) }, items.map { it.title.substringBefore(" (") })
        // SQ is stored but the song may play only up to HQ.
        assertEquals(listOf(false, true, false), items.map { it.selected })

        tapRow(sheet.binding.actionSheetList, R.id.option_text, items[0].title)
        assertEquals(6, PlayerPreferences.getInstance().wifiQuality)
        assertEquals(listOf(false, true, false), items.map { it.selected })
    }
}
