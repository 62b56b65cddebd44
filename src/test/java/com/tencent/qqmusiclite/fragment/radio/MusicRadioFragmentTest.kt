package com.tencent.qqmusiclite.fragment.radio

import androidx.navigation.fragment.findNavController
import com.tencent.qqmusic.network.StandInService
import com.tencent.qqmusiclite.MusicLiteApp
import com.tencent.qqmusiclite.R
import com.tencent.qqmusiclite.activity.MainActivity
import com.tencent.qqmusiclite.fragment.navigateWithRightInAnim
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

// The home radio card's action opens the music-radio page, which lists the tracks the stand-in
// service returns for its radio (99: the songs not among the user's favourites).
@RunWith(RobolectricTestRunner::class)
class MusicRadioFragmentTest {
    companion object {
        @AfterClass @JvmStatic fun stop() = StandInService.stop()
    }

    @Test
    fun homeRadioCardOpensPageListingTheRadioTracks() {
        MusicLiteApp.get().init()
        StandInService.connect()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper()
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
        host.childFragmentManager.primaryNavigationFragment!!.findNavController()
            .navigateWithRightInAnim(R.id.action_musicRadioFragment)
        ShadowLooper.idleMainLooper()
        val page = host.childFragmentManager.primaryNavigationFragment as MusicRadioFragment
        StandInService.await { page.viewModel.songs != null }
        assertEquals(99L, page.viewModel.radioId)
        assertEquals(
            listOf("Paper Boats", "Golden Hour", "Granite Waltz", "Moss and Rain", "River Song",
                "Desert Night", "Morning Rain", "Echo Canyon"),
            page.viewModel.songs!!.map { it.name }
        )
    }
}
