package com.tencent.qqmusiclite.external

import android.app.Application
import android.content.Intent
import android.net.Uri
import android.os.Bundle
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
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

// Jump links from other apps: each action becomes the MainActivity action type and data that
// MainActivity.processIntent reads.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ForThirdProcessorTest {

    /**
     * A getter, so every read returns the application of the running test.
     */
    private val app: Application get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() = startOfflineProgramBase()

    /**
     * The helper asserts that handleAction returned true, so it suits only links that are handled.
     * It returns null when a handled link started no activity. nextStartedActivity removes the
     * intent it returns, so each call sees only what its own link started.
     */
    private fun open(query: String): Intent? {
        assertTrue(ForThirdProcessor.handleAction(Intent(Intent.ACTION_VIEW, Uri.parse("link://open?$query"))))
        return shadowOf(app).nextStartedActivity
    }

    /**
     * A default of -1 makes a missing extra fail the type assertions instead of reading as 0.
     */
    private fun Intent.type() = getIntExtra("KEY_ACTION_TYPE", -1)
    private fun Intent.data(): Bundle = getBundleExtra("KEY_DATA")!!

    @Test
    fun pageLinksBecomeMainActivityActionsWithTheirIds() {
        val singer = open("action=to_singer&singerid=12&singermid=m12")!!
        assertEquals(MainActivity::class.java.name, singer.component!!.className)
        assertEquals(5, singer.type())
        // The query value "12" arrives as a string and must be stored as a Long: getLong returns 0
        // for a key of another type.
        assertEquals(12L, singer.data().getLong("singerid"))
        assertEquals("m12", singer.data().getString("singermid"))

        val album = open("action=to_album&albumid=34")!!
        assertEquals(7, album.type())
        assertEquals(34L, album.data().getLong("albumid"))
        val list = open("action=to_songlist&dissid=56")!!
        assertEquals(6, list.type())
        assertEquals(56L, list.data().getLong("dissid"))

        // Actions that carry no parameters map, in order, to 10, 11, 8 and 9.
        assertEquals(listOf(10, 11, 8, 9), listOf("to_my_fav", "to_personal_radio", "to_setting", "to_recent_play").map { open("action=$it")!!.type() })
    }

    @Test
    fun singerLinkWithEmptyIdOpensTheSingerByMid() {
        // An empty singerid does not stop the link: it still yields type 5, with the mid carried
        // over.
        val singer = open("action=to_singer&singerid=&singermid=m12")!!
        assertEquals(5, singer.type())
        assertEquals("m12", singer.data().getString("singermid"))
    }

    @Test
    fun webLinkCarriesUrlAndPageFlags() {
        val web = open("action=to_web_view&url=https%3A%2F%2Fexample.org%2Fa%3Fb%3D1&hide_minibar=true")!!
        assertEquals(13, web.type())
        assertEquals("https://example.org/a?b=1", web.data().getString("url"))
        // Flags not in the link keep their defaults: top bar hidden, status bar shown, no clear background.
        assertEquals(listOf(true, true, true, false), listOf("hide_minibar", "hide_topbar", "has_status_bar", "trans_bg").map { web.data().getBoolean(it) })
    }

    @Test
    fun singerLinkWithoutIdsAndUnknownActionsOpenNothing() {
        // to_singer with neither id is handled (open asserts true) but starts no activity.
        assertNull(open("action=to_singer"))
        // An unknown action and a link with no query are both refused with false.
        assertFalse(ForThirdProcessor.handleAction(Intent(Intent.ACTION_VIEW, Uri.parse("link://open?action=unknown"))))
        assertFalse(ForThirdProcessor.handleAction(Intent(Intent.ACTION_VIEW, Uri.parse("link://open"))))
    }
}
