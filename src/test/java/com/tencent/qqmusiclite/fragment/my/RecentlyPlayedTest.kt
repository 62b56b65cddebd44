package com.tencent.qqmusiclite.fragment.my

import app.player.InProcessPlayer
import com.tencent.qqmusic.network.StandInService
import com.tencent.qqmusiclite.waitFor
import org.junit.AfterClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** A song played past the recent-play threshold (30 s in the main process) is listed under My, Recent playlist. */
@RunWith(RobolectricTestRunner::class)
class RecentlyPlayedTest {
    companion object {
        @AfterClass @JvmStatic fun stop() = StandInService.stop()
    }

    @Test
    fun aPlayedSongIsListedInRecentlyPlayed() {
        val screen = MyTabScreen()
        screen.openMyTab()
        InProcessPlayer.play(screen.player, "Evening Tide")
        repeat(7) { ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS) }
        screen.tap("Recent playlist")
        waitFor("the played song listed") { "Evening Tide" in screen.texts() }
    }
}
