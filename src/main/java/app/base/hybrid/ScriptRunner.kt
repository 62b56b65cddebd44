package app.base.hybrid

import android.view.View
import android.webkit.WebView
import com.tencent.qqmusiccommon.hybrid.IWebView

/**
 * Runs a line of JavaScript in the page that a bridge view shows; other views are left alone.
 */
object ScriptRunner {
    @JvmStatic
    fun evaluate(view: View?, script: String) {
        when (view) {
            is WebView -> view.evaluateJavascript(script, null)
            is IWebView -> view.loadUrl("javascript:$script")
        }
    }
}
