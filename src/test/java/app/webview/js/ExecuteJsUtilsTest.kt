/*
 * ExecuteJsUtils keeps state per URL. A URL is registered with addUrl and a run is scheduled with
 * a timeout. The result comes either as a console message carrying JSON or through
 * evaluateJavascript, and is reported through onSuccess or onError. The tests hand in those
 * answers directly and move Robolectric's main-looper clock to decide whether the timeouts have
 * fired.
 */
package app.webview.js

import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.tencent.smtt.export.external.interfaces.ConsoleMessage
import com.tencent.smtt.sdk.ValueCallback
import com.tencent.smtt.sdk.WebView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ExecuteJsUtilsTest {

    /**
     * Records what the utility reports, so a test can tell a result, a timeout, or both apart.
     */
    private class Result : ExecuteJsUtils.ExecuteCallback {
        var data: String? = null
        var failed = false
        override fun onSuccess(result: String) { data = result }
        override fun onError() { failed = true }
    }

    // Two pages run at once; the first answers, the second hangs: the second must still time out.
    @Test
    fun resultOfOnePageKeepsTheTimeoutOfAnother() {
        val first = Result()
        val second = Result()
        val firstUrl = "https://a.example/page"
        val secondUrl = "https://b.example/page"
        ExecuteJsUtils.addUrl(firstUrl)
        ExecuteJsUtils.addUrl(secondUrl)
        ExecuteJsUtils.scheduleRun(firstUrl, first, "javascript:run()", false, null, 5000)
        ExecuteJsUtils.scheduleRun(secondUrl, second, "javascript:run()", false, null, 5000)

        // The console message comes from firstUrl and holds JSON whose data field becomes the
        // result, so only the first run gets an answer.
        ExecuteJsUtils.ExecuteWebViewCallbacks(null, firstUrl, first, null, null)
            .onConsoleMessage(object : ConsoleMessage {
                override fun message() = "{\"data\":\"done\"}"
                override fun sourceId() = firstUrl
                override fun lineNumber() = 1
            })
        // Advances the paused main-looper clock by the full 5000 ms timeout and runs the delayed
        // tasks due by then, the second run's timeout among them.
        ShadowLooper.idleMainLooper(5000, TimeUnit.MILLISECONDS)

        assertEquals("done", first.data)
        assertTrue(second.failed)
    }

    // The page answers through evaluateJavascript: no error may follow the result.
    @Test
    fun answerThroughEvaluateIsNotFollowedByAnError() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val webView = object : WebView(activity) {
            override fun evaluateJavascript(script: String, callback: ValueCallback<String>?) {
                // The value is posted, not returned at once, as a web view answers later on the
                // main thread; it is a JSON string literal with its quotes included.
                Handler(Looper.getMainLooper()).post { callback?.onReceiveValue("\"done\"") }
            }
        }
        val result = Result()
        val url = "https://c.example/page"
        ExecuteJsUtils.setupWebView(webView, null, url, result, "javascript:run()", 5000, activity)
        ExecuteJsUtils.addUrl(url)
        shadowOf(webView).webViewClient.onPageFinished(webView, url)
        // 10000 ms is twice the timeout, so a timeout still pending after the answer would have
        // fired and set failed.
        ShadowLooper.idleMainLooper(10000, TimeUnit.MILLISECONDS)

        assertEquals("\"done\"", result.data)
        assertFalse(result.failed)
    }
}
