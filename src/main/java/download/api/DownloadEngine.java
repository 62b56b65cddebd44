/*
 * Download backend contract: initialize with a context, start requests with a listener, cancel by
 * the returned task ID.
 */
package download.api;

import android.content.Context;

public interface DownloadEngine {

    void init(Context context);

    /**
     * 返回下载任务ID
     */
    int download(DownloadRequest request, DownloadListener listener);

    void cancelDownload(int taskId);
}
