/*
 * Each test wires a BridgeSession to a PluginRuntime whose web view is a plain View implementing
 * IWebView. Every script the bridge sends to the page is recorded as the URL handed to loadUrl.
 * Requests go in as event URLs with JSON arguments in p and a sequence number in the fragment. The
 * recorded scripts are then searched for __clientCallback with that number or __clientEvent with
 * the event name, after waitFor has let the answers arrive.
 */
package com.tencent.mobileqq.plugins

import android.view.View
import app.hybrid.BridgeSession
import app.hybrid.PluginRuntime
import com.tencent.qqmusiccommon.hybrid.IWebView
import com.tencent.qqmusiclite.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import java.net.URLEncoder

// A page subscribes to bridge events with event/on, and raises share/goback with event/trigger;
// each answer reaches the page as script run in its web view.
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class EventPluginTest {
    // the runtime holds its page weakly, as a view's owner keeps it; here the test does
    private lateinit var page: View

    private fun session(scripts: MutableList<String>): BridgeSession {
        // The event triggered later carries this fixed page address back, which is where the share
        // test finds y.example.
        page = object : View(RuntimeEnvironment.getApplication()), IWebView {
            override fun loadUrl(url: String) { scripts.add(url) }
            override fun getUrl(): String = "https://y.example/page"
        }
        return BridgeSession(PluginRuntime(null, page, null, null, null)).apply { init() }
    }

    private fun BridgeSession.call(method: String, args: String, seq: Int): Boolean {
        // The arguments are URL-encoded so JSON braces and quotes survive in the query; the number
        // after # is the callback id echoed in __clientCallback.
        val handled = handleRequest("qqmusic://qq.com/event/$method?p=" + URLEncoder.encode(args, "UTF-8") + "#$seq")
        // Runs the main-thread work the request posted before the handled flag is returned.
        ShadowLooper.idleMainLooper()
        return handled
    }

    @Test
    fun subscribeAnswersTheCallbackAndTriggerSendsTheEventToThePage() {
        val scripts = ArrayList<String>()
        val session = session(scripts)
        assertTrue(session.call("on", """{"event":"share"}""", 7))
        waitFor("the answer") { scripts.size == 1 }
        assertTrue(scripts[0], scripts[0].contains("__clientCallback(\"7\",{\"code\":0"))

        assertTrue(session.call("trigger", """{"event":"share","code":"2","data":{"k":"v"}}""", 8))
        waitFor("the event") { scripts.size == 2 }
        val event = scripts.last()
        assertTrue(event, event.contains("__clientEvent(\"share\",{\"code\":\"2\",\"data\":{\"k\":\"v\"},\"msg\":\"\"}"))
        assertTrue(event, event.contains("\"type\":\"web\""))
        assertTrue(event, event.contains("y.example"))
    }

    @Test
    fun aCustomEventWithoutDataStillReachesThePage() {
        val scripts = ArrayList<String>()
        // a custom event comes back to the page over the event bus, which a started page listens to
        val session = session(scripts).apply { onStart() }
        assertTrue(session.call("trigger", """{"event":"songChanged","code":"1"}""", 9))
        waitFor("the event") { scripts.isNotEmpty() }
        val event = scripts.last()
        assertTrue(event, event.contains("__clientEvent(\"songChanged\",{\"code\":\"1\",\"data\":{},\"msg\":\"\"}"))
    }

    @Test
    fun unknownOffIsQuietAndMalformedArgumentsAreRefused() {
        val scripts = ArrayList<String>()
        val session = session(scripts)
        // Turning off an event that nobody subscribed to is still handled, and sends the page no
        // answer at all.
        assertTrue(session.call("off", """{"event":"nothing"}""", 3))
        assertEquals(0, scripts.size)

        // Arguments that aren't JSON are refused with false, yet the page is still answered on
        // callback 4 with a negative code.
        assertEquals(false, session.call("on", "not json", 4))
        waitFor("the refusal") { scripts.isNotEmpty() }
        assertTrue(scripts.single(), scripts.single().contains("__clientCallback(\"4\",{\"code\":-1"))
    }
}
