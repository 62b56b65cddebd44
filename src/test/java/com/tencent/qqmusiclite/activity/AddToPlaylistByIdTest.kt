package com.tencent.qqmusiclite.activity

import android.content.Intent
import com.tencent.qqmusic.network.StandInService
import com.tencent.qqmusiclite.MusicLiteApp
import com.tencent.qqmusiclite.shownTexts
import com.tencent.qqmusiclite.startSignedIn
import com.tencent.qqmusiclite.tapShown
import com.tencent.qqmusiclite.waitFor
import org.junit.AfterClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

// Job 42: another app hands MainActivity a song by id (extra action 3); the user picks one of their
// playlists and the song is in it when the playlist is opened (action 4).
@RunWith(RobolectricTestRunner::class)
class AddToPlaylistByIdTest {
    companion object {
        @AfterClass @JvmStatic fun stop() = StandInService.stop()
    }

    @Test
    fun actionThreeAddsTheSongToTheChosenPlaylist() {
        val app = MusicLiteApp.get()
        val main = startSignedIn(Intent(app, MainActivity::class.java))
        main.newIntent(Intent(app, MainActivity::class.java).putExtra("action", 3).putExtra("id", 3004L).putExtra("type", 2L))
        tapShown(main.get(), "My Mix")
        waitFor("picker closed") { "My Mix" !in shownTexts(main.get()) }
        main.newIntent(Intent(app, MainActivity::class.java).putExtra("action", 4).putExtra("id", 8001L))
        waitFor("Granite Waltz in My Mix") { "Granite Waltz" in shownTexts(main.get()) }
    }
}
