package app.webview.js;

import androidx.core.os.HandlerCompat;

import com.tencent.smtt.sdk.WebView;

/**
 * 超时后执行：使用 evaluateJavascript 时改用 loadUrl 再执行一次脚本并重新计时，否则直接返回加载失败
 */
public final class LoadTask implements Runnable {
    public final boolean useJs;
    public final WebView webView;
    public final String script;
    public final String url;
    public final ExecuteJsUtils.ExecuteCallback callback;
    public final int delay;

    public LoadTask(boolean useJs, WebView webView, String script, String url, ExecuteJsUtils.ExecuteCallback callback, int delay) {
        this.useJs = useJs;
        this.webView = webView;
        this.script = script;
        this.url = url;
        this.callback = callback;
        this.delay = delay;
    }

    @Override
    public void run() {
        // With evaluateJavascript, the pending tasks posted for this url are cleared, the script
        // is retried through loadUrl, and FallbackTask waits another delay ms before reporting
        // failure. Without it, the first timeout means immediate failure.
        if (useJs) {
            ExecuteJsUtils.getMainHandler().removeCallbacksAndMessages(url);
            webView.loadUrl(script);
            HandlerCompat.postDelayed(ExecuteJsUtils.getMainHandler(), new FallbackTask(this), url, delay);
        } else {
            ExecuteJsUtils.notifyLoadError(url, callback);
        }
    }
}
