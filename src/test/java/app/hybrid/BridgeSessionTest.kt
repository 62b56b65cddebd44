package app.hybrid

import android.app.Application
import android.content.Context
import android.view.View
import androidx.test.core.app.ApplicationProvider
import com.tencent.qqmusiccommon.hybrid.IWebView
import com.tencent.qqmusiccommon.hybrid.callbacks.CommonWebViewCallbacks
import com.tencent.smtt.sdk.WebView
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

// Web-page bridge (job 70): a request goes to the plugin of its package and the answer comes back to the page.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BridgeSessionTest {
    /**
     * loadUrl appends the script to a list instead of running it, and getUrl returns a fixed page
     * address.
     */
    private class Page(context: Context) : View(context), IWebView {
        val scripts = mutableListOf<String>()
        override fun loadUrl(url: String) { scripts.add(url) }
        override fun getUrl(): String = "https://page.test/"
    }

    private val page = Page(ApplicationProvider.getApplicationContext())
    /**
     * Each test gets a new session over a PluginRuntime that holds only the page, and the session
     * is started before any request.
     */
    private val session = BridgeSession(PluginRuntime(null, page, null, null, null)).apply { start() }

    /**
     * Parses the oldest recorded script. The JSON between the first comma and the last ")" is the
     * second argument, so fn("7",{...}) yields {...}.
     */
    private fun answer(): JSONObject {
        ShadowLooper.idleMainLooper()
        val script = page.scripts.removeAt(0)
        return JSONObject(script.substring(script.indexOf(',') + 1, script.lastIndexOf(')')))
    }

    @Test
    fun supportQueryIsAnsweredWithItsSequenceNumber() {
        // p decodes to {"apiName":"ui.login"} and #7 is the sequence number, which is echoed as
        // the first argument of the answer. A known api answers isSupport "1"; ui.nothing answers
        // "0".
        assertTrue(session.handleRequest("qqmusic://qq.com/core/support?p=%7B%22apiName%22%3A%22ui.login%22%7D#7"))
        ShadowLooper.idleMainLooper()
        assertTrue(page.scripts[0], page.scripts[0].contains("(\"7\","))
        assertEquals("1", answer().getJSONObject("data").getString("isSupport"))
        session.handleRequest("qqmusic://qq.com/core/support?p=%7B%22apiName%22%3A%22ui.nothing%22%7D#8")
        assertEquals("0", answer().getJSONObject("data").getString("isSupport"))
    }

    @Test
    fun eachRequestGetsOneAnswerAndMinusOneOnlyWhereNoPluginTakesIt() {
        // An unknown package is still taken but answered with code -1, and so is an unknown
        // method, even though handleRequest returns false. ui/singer also returns false but
        // answers code 1. A support request without p and a string that is not a request get no
        // answer, which is why the list ends empty.
        assertTrue(session.canHandleJsRequest("qqmusic://qq.com/nopkg/call?p=%7B%7D#3"))
        assertEquals(-1, answer().getInt("code"))
        assertFalse(session.handleRequest("qqmusic://qq.com/core/nomethod#4"))
        assertEquals(-1, answer().getInt("code"))
        assertFalse(session.handleRequest("qqmusic://qq.com/ui/singer#6"))
        assertEquals(1, answer().getInt("code"))
        assertFalse(session.canHandleJsRequest("qqmusic://qq.com/core/support#5"))
        assertFalse(session.handleRequest("not a request"))
        ShadowLooper.idleMainLooper()
        assertTrue(page.scripts.isEmpty())
    }

    // A plain link tapped in the page (https, several path segments) is no bridge request: the
    // WebView opens it, and the page gets no answer.
    @Test
    fun ordinaryLinkIsLeftToTheWebView() {
        // The callbacks pass URLs to the session, and a false result from shouldOverrideUrlLoading
        // lets the WebView load the link itself.
        val web = WebView(ApplicationProvider.getApplicationContext<Context>())
        val callbacks = CommonWebViewCallbacks(web, session)
        assertFalse(callbacks.shouldOverrideUrlLoading(web, "https://y.example/news/2026/story.html"))
        ShadowLooper.idleMainLooper()
        assertTrue(page.scripts.isEmpty())
    }
}
