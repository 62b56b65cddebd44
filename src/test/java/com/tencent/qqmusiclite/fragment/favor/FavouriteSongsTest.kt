package com.tencent.qqmusiclite.fragment.favor

import android.content.Intent
import com.tencent.qqmusic.network.StandInService
import com.tencent.qqmusiclite.MusicLiteApp
import com.tencent.qqmusiclite.activity.MainActivity
import com.tencent.qqmusiclite.shownTexts
import com.tencent.qqmusiclite.startSignedIn
import com.tencent.qqmusiclite.waitFor
import org.junit.AfterClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

// Job 40: the signed-in user's favourites (MainActivity action type 10) open on the songs tab with
// the user's favourite songs from the stand-in service.
@RunWith(RobolectricTestRunner::class)
class FavouriteSongsTest {
    companion object {
        @AfterClass @JvmStatic fun stop() = StandInService.stop()
    }

    @Test
    fun songsTabListsTheUsersFavouriteSongs() {
        val main = startSignedIn(Intent(MusicLiteApp.get(), MainActivity::class.java).putExtra("KEY_ACTION_TYPE", 10))
        waitFor("the favourite songs listed") {
            shownTexts(main.get()).containsAll(listOf("Play all (2)", "Sunrise Avenue", "Valley Roads"))
        }
    }
}
