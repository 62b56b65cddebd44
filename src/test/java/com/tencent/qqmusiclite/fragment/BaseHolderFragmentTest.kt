package com.tencent.qqmusiclite.fragment

import android.content.Intent
import com.tencent.qqmusic.network.StandInService
import com.tencent.qqmusiclite.MusicLiteApp
import com.tencent.qqmusiclite.R
import com.tencent.qqmusiclite.activity.MainActivity
import com.tencent.qqmusiclite.fragment.settings.OtherSettingsFragment
import com.tencent.qqmusiclite.ui.fragment.QQMusicSettingsFragment
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

// The main screen's action 8 opens Settings in the holder page; its Other row opens Other settings
// in a holder of its own; Back returns to Settings, and Back there leaves it and sends the app to
// the background, as the settings action asks.
@RunWith(RobolectricTestRunner::class)
class BaseHolderFragmentTest {
    companion object {
        @AfterClass @JvmStatic fun stop() = StandInService.stop()
    }

    @Test
    fun settingsActionOpensSettingsThenOther() {
        StandInService.connect()
        MusicLiteApp.get().init()
        val intent = Intent(MusicLiteApp.get(), MainActivity::class.java).putExtra("KEY_ACTION_TYPE", 8)
        val main = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        ShadowLooper.idleMainLooper()
        fun page() = main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!.childFragmentManager
            .primaryNavigationFragment!!.childFragmentManager.findFragmentById(R.id.fragment_container)!!
        val settings = page() as QQMusicSettingsFragment
        assertNotNull(settings.view)

        settings.mOther.performClick()
        ShadowLooper.idleMainLooper()
        assertTrue(page() is OtherSettingsFragment)
        assertNotNull(page().view)

        main.onBackPressedDispatcher.onBackPressed()
        ShadowLooper.idleMainLooper()
        assertTrue(page() is QQMusicSettingsFragment)
        main.onBackPressedDispatcher.onBackPressed()
        ShadowLooper.idleMainLooper()
        assertEquals(R.id.home_fragment, main.mNavController.currentDestination!!.id)
        assertTrue(shadowOf(main).isTaskMovedToBack)
    }
}
