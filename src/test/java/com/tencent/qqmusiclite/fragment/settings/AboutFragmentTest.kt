/*
 * Initialises the app and builds MainActivity, then dismisses the cache-settings action so the
 * main screen moves to the About page. It checks that the nav controller's destination is
 * aboutFragment and that the nav host's leading fragment is an AboutFragment with a view. Each
 * idleMainLooper call lets posted navigation work finish before the next step.
 */
package com.tencent.qqmusiclite.fragment.settings

import androidx.navigation.Navigation
import app.settings.client.QQMusicClient
import com.tencent.qqmusiclite.MusicLiteApp
import com.tencent.qqmusiclite.R
import com.tencent.qqmusiclite.activity.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

// Settings → About navigates the main screen to the About page.
@RunWith(RobolectricTestRunner::class)
class AboutFragmentTest {

    @Test
    fun settingsAboutOpensAboutPage() {
        MusicLiteApp.get().init()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Lets the activity's posted start-up work run before the dismiss.
        ShadowLooper.idleMainLooper()
        // The test relies on this dismiss sending the main screen on to the About page.
        QQMusicClient.CacheSettingsActions(null).dismiss()
        ShadowLooper.idleMainLooper()
        // Checks the destination first, then the fragment behind it, since the destination can
        // change before the fragment is attached.
        assertEquals(R.id.aboutFragment, Navigation.findNavController(activity, R.id.nav_host_fragment).currentDestination!!.id)
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
        val page = host.childFragmentManager.primaryNavigationFragment
        assertTrue(page is AboutFragment)
        assertNotNull(page!!.view)
    }
}
