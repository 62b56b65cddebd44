/*
 * Callbacks for one download's progress, status codes and outcome; onCancel alone receives no
 * request.
 */
package download.api;

public interface DownloadListener {

    void onProgress(DownloadRequest request, long downloadSize, long totalSize);

    void onStatusChanged(DownloadRequest request, int status, int retCode, int content);

    void onSuccess(DownloadRequest request);

    void onFailure(DownloadRequest request);

    void onCancel();
}
