package app.intent

import android.app.Application
import android.content.Intent
import android.net.Uri
import java.io.File
import androidx.test.core.app.ApplicationProvider
import com.tencent.qqmusiclite.activity.MainActivity
import com.tencent.qqmusiclite.startOfflineProgramBase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

// Intents from other apps: launcher shortcuts and widget links become a KEY_ACTION_TYPE for the main
// screen (job 71); what no processor takes opens the main screen with the intent's data (jobs 38, 74).
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class IntentProcessorTest {
    private val scheme = "qqmusic-light"
    private lateinit var app: Application

    @Before
    fun setUp() {
        app = ApplicationProvider.getApplicationContext()
        // What the start (QQMusicSDK.onCreate) sets before any link arrives; the launch report reads it.
        // No network here: the launch report goes to the disk buffer, not to the backend.
        startOfflineProgramBase()
    }

    private fun handle(link: String) = ShortCutProcessor.handleShortcut(Intent(Intent.ACTION_VIEW, Uri.parse(link)))

    @Test
    fun linksMapToMainScreenActions() {
        val expected = mapOf(
            "$scheme://radar" to 0, "$scheme://search" to 1, "$scheme://playback" to 4,
            "$scheme://display/favorites?miref=widget" to 10, "$scheme://display/history" to 2,
            "$scheme://display/local_song?miref=shortcuts" to 3
        )
        for ((link, type) in expected) {
            assertTrue(link, handle(link))
            val started = shadowOf(app).nextStartedActivity
            assertEquals(MainActivity::class.java.name, started.component!!.className)
            assertEquals(link, type, started.getIntExtra("KEY_ACTION_TYPE", -1))
        }
    }

    @Test
    fun linksThatNoShortcutTakesGoToTheNextProcessors() {
        for ((link, type) in mapOf("$scheme://display/fm_headline" to 12, "$scheme://open?action=to_my_fav" to 10)) {
            assertTrue(link, IntentProcessor.tryProcessIntent(Intent(Intent.ACTION_VIEW, Uri.parse(link))))
            assertEquals(link, type, shadowOf(app).nextStartedActivity.getIntExtra("KEY_ACTION_TYPE", -1))
        }
    }

    @Test
    fun dailyNewsLinkWithSpacedIdListIsTakenAndOpensTheDailyNewsPage() {
        // Job 73: a play-by-id link whose id list has a space after the comma.
        val link = "$scheme://open?action=play_daily_news_by_id&songid=4201,%204202"
        assertTrue(link, IntentProcessor.tryProcessIntent(Intent(Intent.ACTION_VIEW, Uri.parse(link))))
        assertEquals(12, shadowOf(app).nextStartedActivity.getIntExtra("KEY_ACTION_TYPE", -1))
    }

    @Test
    fun otherLinksAreLeftToTheNextProcessor() {
        for (link in listOf("$scheme://display/unknown", "$scheme://other", "https://radar/x", "$scheme:opaque")) {
            assertFalse(link, handle(link))
        }
        assertFalse(ShortCutProcessor.handleShortcut(Intent(Intent.ACTION_MAIN)))
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun fileThatIsNoAudioIsRefusedAndTheMainScreenGetsTheIntent() {
        val text = File(app.filesDir, "notes.mp3").apply { writeText("no audio here") }
        val intent = Intent(Intent.ACTION_VIEW, Uri.fromFile(text))
        assertFalse(ContentProcessor.handleAction(intent))
        assertFalse(IntentProcessor.tryProcessIntent(Intent(Intent.ACTION_VIEW, Uri.parse("https://example.test/page"))))
        while (shadowOf(app).nextStartedActivity != null) { }

        assertTrue(IntentProcessor.handleIntent(intent))
        val last = shadowOf(app).nextStartedActivity // the most recent start
        assertEquals(MainActivity::class.java.name, last!!.component!!.className)
        assertEquals(Uri.fromFile(text), last.data)
    }
}
