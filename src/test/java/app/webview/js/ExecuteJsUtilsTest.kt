package app.webview.js

import com.tencent.smtt.export.external.interfaces.ConsoleMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ExecuteJsUtilsTest {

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

        ExecuteJsUtils.ExecuteWebViewCallbacks(null, firstUrl, first, null, null)
            .onConsoleMessage(object : ConsoleMessage {
                override fun message() = "{\"data\":\"done\"}"
                override fun sourceId() = firstUrl
                override fun lineNumber() = 1
            })
        ShadowLooper.idleMainLooper(5000, TimeUnit.MILLISECONDS)

        assertEquals("done", first.data)
        assertTrue(second.failed)
    }
}
