// Stand-in for the vendor download SDK's result of one download.
package com.tencent.qqmusic.qzdownloader.downloader;

public class DownloadResult {
    public final String url;
    public final String path;
    public boolean success;
    public int httpCode;
    public long size;
    public Throwable error;

    public DownloadResult(String url, String path) {
        this.url = url;
        this.path = path;
    }
}
