package com.tencent.qqmusiclite.fragment.my

import android.content.Intent
import com.tencent.qqmusic.network.StandInService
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
import org.robolectric.annotation.Config

/**
 * The My tab opened from the bottom navigation: its entries, and the sections of the user's created
 * (My Mix) and favourite (Road Trip) playlists, each titled with its count. Its import entry opens
 * the import web page for the signed-in user (job 44).
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1000dp")
class MyTabTest {
    companion object {
        @AfterClass @JvmStatic fun stop() = StandInService.stop()
    }

    @Test
    fun myTabShowsItsEntriesAndTheUsersPlaylists() {
        val app = MusicLiteApp.get()
        val main = startSignedIn(Intent(app, MainActivity::class.java)).get()
        main.findViewById<android.view.View>(R.id.my_fragment).performClick()
        val sections = listOf(R.string.item_name_my_fav_folder, R.string.item_recent_playlist, R.string.item_name_my_download,
            R.string.item_name_my_purchase, R.string.my_import_playlist).map { app.getString(it) } +
            listOf(app.getString(R.string.my_created_playlist_title) + " 1", "My Mix", app.getString(R.string.my_favorite_playlist_title) + " 1", "Road Trip")
        waitFor("the My tab with the playlists of user 20001") { shownTexts(main).containsAll(sections) }
        tapShown(main, app.getString(R.string.my_import_playlist))
        waitFor("the import page") { main.mNavController.currentDestination?.id == R.id.hybridFragment }
    }
}
