package com.tencent.qqmusiclite.fragment.my

import android.content.Intent
import app.player.InProcessPlayer
import com.tencent.qqmusic.network.StandInService
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper
import com.tencent.qqmusiclite.MusicLiteApp
import com.tencent.qqmusiclite.R
import com.tencent.qqmusiclite.activity.MainActivity
import com.tencent.qqmusiclite.shownTexts
import com.tencent.qqmusiclite.startSignedIn
import com.tencent.qqmusiclite.tapShown
import com.tencent.qqmusiclite.waitFor
import org.junit.AfterClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** A song played past the recent-play threshold (30 s in the main process) is listed under My, Recent. */
@RunWith(RobolectricTestRunner::class)
class RecentlyPlayedTest {
    companion object {
        @AfterClass @JvmStatic fun stop() = StandInService.stop()
    }

    @Test
    fun aPlayedSongIsListedInRecentlyPlayed() {
        val app = MusicLiteApp.get()
        val main = startSignedIn(Intent(app, MainActivity::class.java)).get()
        main.findViewById<android.view.View>(R.id.my_fragment).performClick()
        InProcessPlayer.play(MusicPlayerHelper.getInstance(), "Evening Tide")
        // Seven idles of 5 s move the paused main looper's clock 35 s, past the 30 s threshold,
        // and run the tasks that fall due along the way; wall time does not pass.
        repeat(7) { ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS) }
        tapShown(main, app.getString(R.string.item_recent_playlist))
        waitFor("the played song listed") { "Evening Tide" in shownTexts(main) }
    }
}
