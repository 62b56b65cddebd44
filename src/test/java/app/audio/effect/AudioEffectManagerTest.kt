/*
 * Tests the registry of effect builders in AudioEffectManager. Builders are registered under
 * unique ids and enabled by id. Enabling one builder registered with false switches off the other
 * builders registered with false, while builders registered with true keep their state and are
 * left out of getEnabledIds(false). The fake builder reports each change to the listener the
 * manager installs, and that report is how the manager follows the state. A last test covers the
 * lenient parsing of stored equalizer values.
 */
package app.audio.effect

import android.content.Context
import android.os.Bundle
import androidx.test.core.app.ApplicationProvider
import com.tencent.qqmusic.mediaplayer.audiofx.IAudioListener
import com.tencent.qqmusic.mediaplayer.audiofx.IAudioListenerBuilder
import com.tencent.qqmusic.mediaplayer.audiofx.OnBuilderStateChangedListener
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// Sound effects: enabling one effect switches the other named ones off, anonymous ones stay on.
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AudioEffectManagerTest {

    /**
     * setEnabled stores the flag and then calls onEnabled or onDisabled on the listener set
     * through setListener. The manager learns of a change only through this callback.
     * createAudioEffect returns null, so no real audio work is done.
     */
    private class Builder(private val builderId: String) : IAudioListenerBuilder {
        var enabled = false
        var inits = 0
        private var listener: OnBuilderStateChangedListener? = null
        override fun getId() = builderId
        /**
         * The test counts init calls so it can check that the builder left enabled was initialised
         * exactly once.
         */
        override fun init(context: Context) { inits++ }
        override fun release() {}
        override fun isEnabled() = enabled
        override fun setEnabled(enabled: Boolean): Boolean {
            this.enabled = enabled
            if (enabled) listener?.onEnabled(builderId) else listener?.onDisabled(builderId)
            return true
        }
        override fun setListener(listener: OnBuilderStateChangedListener?) { this.listener = listener }
        override fun createAudioEffect(param: Bundle?): IAudioListener? = null
        override fun setConfiguration(prop: Int, value: Bundle?) {}
        override fun getConfiguration(prop: Int, param: Bundle?): Bundle? = null
    }

    @Test
    fun enablingOneEffectDisablesTheOtherNamedEffects() {
        val manager = AudioEffectManager(ApplicationProvider.getApplicationContext())
        val eq = Builder("EqualizerBuilder")
        val surround = Builder("RaldeRixEffectBuilder")
        val hidden = Builder("LoudnessBuilder")
        manager.registerBuilder(eq, false)
        manager.registerBuilder(surround, false)
        manager.registerBuilder(hidden, true)
        // The flag is set directly, bypassing the listener, so this builder is already on before
        // the named builders are switched.
        hidden.enabled = true

        // Enabling surround after eq turns eq off. The hidden builder stays on, only surround is
        // listed, and reportedState ends at 2.
        manager.setEnabled("EqualizerBuilder", true)
        manager.setEnabled("RaldeRixEffectBuilder", true)

        assertFalse(eq.enabled)
        assertTrue(surround.enabled)
        assertTrue(hidden.enabled)
        assertEquals(1, surround.inits)
        assertEquals(listOf("RaldeRixEffectBuilder"), manager.getEnabledIds(false))
        assertEquals(2, manager.reportedState)
    }

    @Test
    fun unknownAndDuplicateIdsAreRefused() {
        val manager = AudioEffectManager(ApplicationProvider.getApplicationContext())
        manager.registerBuilder(Builder("EqualizerBuilder"), false)
        try {
            // A second builder under an id that is already registered throws
            // IllegalArgumentException, and so does enabling an unknown id.
            manager.registerBuilder(Builder("EqualizerBuilder"), false)
            fail("a second builder under one id must be refused")
        } catch (expected: IllegalArgumentException) {
        }
        try {
            manager.setEnabled("Missing", true)
            fail("an unknown id must be refused")
        } catch (expected: IllegalArgumentException) {
        }
        // Asking for listeners of an unknown id returns an empty list rather than throwing.
        assertTrue(manager.getAudioListeners("Missing").isEmpty())
    }

    @Test
    fun storedEqualizerValuesParseLeniently() {
        // The result is padded with zeros up to the requested count, so "1,2.5" for 3 gives 1,
        // 2.5, 0. An entry that does not parse becomes 0 and entries past the count are dropped,
        // so "1,x,3" for 2 gives 1, 0. A null input gives all zeros.
        assertArrayEquals(floatArrayOf(1f, 2.5f, 0f), FloatArrayParser.parseFloats("1,2.5", 3), 0f)
        assertArrayEquals(floatArrayOf(1f, 0f), FloatArrayParser.parseFloats("1,x,3", 2), 0f)
        assertArrayEquals(floatArrayOf(0f, 0f), FloatArrayParser.parseFloats(null, 2), 0f)
    }
}
