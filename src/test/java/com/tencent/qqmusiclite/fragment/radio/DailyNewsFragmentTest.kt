package com.tencent.qqmusiclite.fragment.radio

import app.intent.IntentProcessor
import com.google.android.material.tabs.TabLayout
import com.tencent.qqmusic.network.StandInService
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper
import com.tencent.qqmusiclite.MusicLiteApp
import com.tencent.qqmusiclite.R
import com.tencent.qqmusiclite.activity.MainActivity
import com.tencent.qqmusiclite.bindPlayerServiceInProcess
import com.tencent.qqmusiclite.composeTexts
import com.tencent.qqmusiclite.viewmodel.DailyNewsViewModel
import com.tencent.qqmusiclite.waitFor
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

// The daily-news page, opened as its link opens it (action 12 to the main screen): the tabs and
// the first tab's songs, as the stand-in service lists them for the tab ids that the page asks.
@RunWith(RobolectricTestRunner::class)
class DailyNewsFragmentTest {
    companion object {
        @AfterClass @JvmStatic fun stop() = StandInService.stop()
    }

    @Test
    fun pageListsTheSongsOfItsFirstTab() {
        bindPlayerServiceInProcess()
        StandInService.connect()
        MusicLiteApp.get().init()
        IntentProcessor.dispatchActionToMainActivity(12)
        val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(MusicLiteApp.get()).nextStartedActivity).setup().get()
        val page = main.window.decorView
        waitFor("the first tab's songs") { "Morning Rain" in composeTexts(page) }
        val tabs = page.findViewById<TabLayout>(R.id.daily_news_tab)
        assertEquals(listOf("Morning Brief", "Evening Brief"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        val news = listOf("Morning Rain", "Sunrise Avenue", "Paper Boats", "Desert Night", "River Song")
        assertEquals(news.take(3), composeTexts(page).filter { it in news })
    }

    // A track that is still loading reports its progress with a duration of 0: the ring stays at 0.
    @Test
    fun progressOfATrackWithNoDurationYetLeavesTheRingAtZero() {
        bindPlayerServiceInProcess()
        MusicLiteApp.get().init()
        val vm = DailyNewsViewModel()
        MusicPlayerHelper.getInstance().changeInterface.progressChanged(0, 0, 0, 0)
        assertEquals(0f, vm.progressAngle)
    }
}
