// Stand-in for the vendor download SDK's listener types.
package com.tencent.qqmusic.qzdownloader.downloader;

public class Downloader {

    public interface DownloadListener {
        void onDownloadSucceed(String url, DownloadResult result);

        void onDownloadFailed(String url, DownloadResult result);

        /**
         * totalSize and readSize in bytes; the last value is unused (0).
         */
        void onDownloadProgress(String url, long totalSize, long readSize, long unused);
    }
}
