package com.tencent.qqmusiclite.ui.settings

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.fragment.app.FragmentActivity
import app.res.InstanceManager
import com.tencent.qqmusic.business.autoclose.AutoCloseManagerMainProcess
import com.tencent.qqmusic.module.common.Global
import com.tencent.qqmusiccommon.appconfig.MusicPreferences
import com.tencent.qqmusiclite.R
import com.tencent.qqmusiclite.startOfflineProgramBase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

// Sleep-timer page (job 7): a tapped countdown starts the timer and takes the tick, "off" clears
// it and takes the tick back, and the "after the whole song" switch is stored.
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AutoCloseFragmentTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    private val ticked = SemanticsMatcher("ticked") { it.config.getOrNull(SemanticsProperties.ContentDescription) != null }

    private fun label(id: Int) = RuntimeEnvironment.getApplication().getString(id)

    @Test
    fun countdownStartsTimerOffClearsItAndWholeSongSwitchIsStored() {
        startOfflineProgramBase()
        Global.setContext(RuntimeEnvironment.getApplication())
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, AutoCloseFragment()).commitNow()
        val timer = InstanceManager.getInstance(64) as AutoCloseManagerMainProcess
        compose.onNode(hasText(label(R.string.autoclose_fragment_nil)) and ticked).assertExists()

        val before = System.currentTimeMillis()
        compose.onNodeWithText(label(R.string.autoclose_fragment_time30)).performClick()
        assertEquals(AutoCloseManagerMainProcess.TYPE_TIME_THIRTY, timer.autoCloseType)
        assertTrue(timer.autoCloseTime - before in 30 * 60_000L..30 * 60_000L + 5_000)
        compose.onNode(hasText(label(R.string.autoclose_fragment_time30)) and ticked).assertExists()

        compose.onNodeWithText(label(R.string.autoclose_fragment_nil)).performClick()
        assertFalse(timer.hasTimerTask())
        compose.onNode(hasText(label(R.string.autoclose_fragment_nil)) and ticked).assertExists()
        compose.onNode(hasText(label(R.string.autoclose_fragment_time30)) and ticked).assertDoesNotExist()

        compose.onNode(isToggleable()).performClick()
        assertTrue(MusicPreferences.getInstance().isAutoCloseAfterFinishSong)
    }
}
