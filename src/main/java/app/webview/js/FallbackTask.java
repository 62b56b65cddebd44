/*
 * Acts as the second timeout after LoadTask's loadUrl retry and reports failure for that task's
 * url and callback.
 */
package app.webview.js;

/**
 * 再次超时后返回加载失败的结果
 */
public class FallbackTask implements Runnable {
    public final LoadTask loadTask;

    public FallbackTask(LoadTask loadTask) {
        this.loadTask = loadTask;
    }

    @Override
    public void run() {
        ExecuteJsUtils.notifyLoadError(loadTask.url, loadTask.callback);
    }
}
