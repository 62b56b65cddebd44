/*
 * Drives XiaoAiIntentProcessor through real broadcasts and through direct handleAction calls,
 * reading each reply as the last broadcast the application recorded. Change-mode requests reply
 * with a success flag and the mode. The data-network action stores a preference. A play request
 * without song ids replies not played. handlePreventIfNeed passes the index of the first playable
 * song to its callback, or broadcasts an error code when no song can play.
 */
package com.tencent.qqmusiclite.external.xiaoai

import android.app.Application
import android.content.Intent
import android.net.Uri
import com.tencent.qqmusic.core.song.SongInfo
import com.tencent.qqmusiccommon.appconfig.MusicPreferences
import com.tencent.qqmusiclite.startOfflineProgramBase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

// Voice-assistant broadcasts: what the receiver hands on, which answers go back and their error codes.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class XiaoAiIntentProcessorTest {

    private val app: Application get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() = startOfflineProgramBase()

    /**
     * receive also records the request itself as a broadcast, so this helper relies on the reply
     * being sent after the request.
     */
    private fun lastAnswer(): Intent = shadowOf(app).broadcastIntents.last()

    /** Sent as the assistant sends it: the manifest's receiver takes it. */
    private fun receive(intent: Intent) {
        app.sendBroadcast(intent)
        // The receiver runs on the main looper; idling it runs the receiver, and so the reply,
        // before the assertions read it.
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun changeModeAnswersWithTheModeOrAnError() {
        // An accepted mode is echoed back in change_mode_value, with the flag true.
        receive(Intent("com.miui.player.musicservicecommand.change_mode_qqmusiclite").putExtra("play_mode", "shuffle_all"))
        assertEquals("com.miui.player.responsechangemode", lastAnswer().action)
        assertTrue(lastAnswer().getBooleanExtra("change_mode_response", false))
        assertEquals("shuffle_all", lastAnswer().getStringExtra("change_mode_value"))

        receive(Intent("com.miui.player.musicservicecommand.change_mode_qqmusiclite").putExtra("play_mode", "loop_forever"))
        // loop_forever is refused. The default of true means a reply that lacks the flag also
        // fails this check.
        assertFalse(lastAnswer().getBooleanExtra("change_mode_response", true))
    }

    @Test
    fun mobileDataPermissionIsStoredAndUnknownActionsAreLeft() {
        // The permission is cleared first, so its being true afterwards can only come from the
        // action.
        MusicPreferences.getInstance().setCanUseMobileNetworkPlay(false)
        assertTrue(XiaoAiIntentProcessor.handleAction(Intent("com.miui.player.allow_data_network_play_qqmusiclite")))
        assertTrue(MusicPreferences.getInstance().canUseMobileNetworkPlay())
        assertFalse(XiaoAiIntentProcessor.handleAction(Intent("com.miui.player.something_else")))
    }

    @Test
    fun musicWithoutSongIdsAnswersNotPlayed() {
        // The request is handled (true), yet the reply says not played; with a default of true, a
        // missing flag fails too.
        assertTrue(XiaoAiIntentProcessor.handleAction(Intent("com.miui.player.play_music_qqmusiclite", Uri.parse("app://player/music"))))
        assertEquals("com.miui.player.responseplaymusic", lastAnswer().action)
        assertFalse(lastAnswer().getBooleanExtra("play_music_response", true))
    }

    @Test
    fun firstPlayableSongPlaysElseNoSourceOrCopyrightCode() {
        // Three songs: a local media-store file, one with nothing to play from, and one with an
        // album price set.
        val playable = SongInfo(3, SongInfo.SONGTYPE_MEDIASTORE).apply { filePath = "content://media/3" }
        val noSource = SongInfo(1, 2)
        val onSale = SongInfo(2, 2).apply { payAlbumPrice = 100 }
        var played = -1
        // In the order noSource, onSale, playable, the callback gets index 2, skipping both
        // unplayable songs.
        XiaoAiIntentProcessor.handlePreventIfNeed(listOf(noSource, onSale, playable)) { played = it }
        assertEquals(2, played)

        XiaoAiIntentProcessor.handlePreventIfNeed(listOf(noSource)) { played = it }
        // When only the no-source song is given, the reply carries -5.
        assertEquals(-5, lastAnswer().getIntExtra("play_music_error_code", 0))
        XiaoAiIntentProcessor.handlePreventIfNeed(listOf(noSource, onSale)) { played = it }
        // When the on-sale song is added after it, the code is -4, not the -5 of the first song.
        assertEquals(-4, lastAnswer().getIntExtra("play_music_error_code", 0))
        assertFalse(lastAnswer().getBooleanExtra("play_music_response", true))
        // played keeps the 2 from the first call, so neither failing list called the callback.
        assertEquals(2, played)
    }
}
