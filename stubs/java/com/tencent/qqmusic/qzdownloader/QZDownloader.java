// Stand-in for the vendor download SDK: each download runs on its own thread over
// HttpURLConnection into a temporary file that is renamed to the target path on success; one whose
// connection ends before the announced length arrived fails. The request-message form writes its
// caller's own path instead, with the message's headers: a Range answered 206 continues the
// partial file there, which an abort (a pause) or a failure keeps.
package com.tencent.qqmusic.qzdownloader;

import android.content.Context;
import android.os.Bundle;

import com.tencent.qqmusic.qzdownloader.downloader.DownloadResult;
import com.tencent.qqmusic.qzdownloader.downloader.Downloader;
import com.tencent.qqmusic.qzdownloader.module.base.inter.IDownloadBizPresenter;
import com.tencent.qqmusic.qzdownloader.module.base.inter.IDownloadConfig;
import com.tencent.qqmusic.qzdownloader.module.base.inter.Log;
import com.tencent.qqmusic.module.common.connect.RequestMsg;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class QZDownloader {
    private static final AtomicInteger IDS = new AtomicInteger();
    private final Map<Integer, AtomicBoolean> running = new ConcurrentHashMap<>();
    private IDownloadConfig config;
    private Log log;
    private IDownloadBizPresenter biz;

    public QZDownloader(Context context) {
    }

    public QZDownloader config(IDownloadConfig config) {
        this.config = config;
        return this;
    }

    public QZDownloader log(Log log) {
        this.log = log;
        return this;
    }

    public QZDownloader biz(IDownloadBizPresenter biz) {
        this.biz = biz;
        return this;
    }

    /** Stops the download with this id; it ends on its own thread. */
    public void abortAsync(int id) {
        abort(id);
    }

    public int download(final String url, final String path, final Downloader.DownloadListener listener) {
        return download(url, path, null, listener);
    }

    private int download(String url, String path, Map<String, String> headers, Downloader.DownloadListener listener) {
        final int id = IDS.incrementAndGet();
        final AtomicBoolean alive = new AtomicBoolean(true);
        running.put(id, alive);
        new Thread(() -> run(id, url, path, headers, listener, alive), "qzdownload-" + id).start();
        return id;
    }

    /**
     * The request-message form: downloads requestMsg's address into path (priority unused here).
     * A finished download reports result state 0 and the HTTP code; a failed one -1, the HTTP code
     * and -1; an aborted one -5 (cancelled).
     */
    public int download(RequestMsg requestMsg, int priority, String path, final DownloadServiceListener listener) {
        Map<String, String> headers = requestMsg.getHeader();
        return download(requestMsg.getDestUrl(), path, headers != null ? headers : new java.util.HashMap<>(), new Downloader.DownloadListener() {
            @Override
            public void onDownloadSucceed(String url, DownloadResult result) {
                listener.onFinish(0, result.httpCode, 0, new Bundle());
            }

            @Override
            public void onDownloadFailed(String url, DownloadResult result) {
                listener.onUnFinish(result.error instanceof java.util.concurrent.CancellationException ? -5 : -1, result.httpCode, -1, new Bundle());
            }

            @Override
            public void onDownloadProgress(String url, long totalSize, long readSize, long unused) {
                listener.onDownloading(new Bundle(), readSize, totalSize);
            }
        });
    }

    public void abort(int id) {
        AtomicBoolean alive = running.remove(id);
        if (alive != null) {
            alive.set(false);
        }
    }

    private void run(int id, String url, String path, Map<String, String> headers, Downloader.DownloadListener listener, AtomicBoolean alive) {
        DownloadResult result = new DownloadResult(url, path);
        File target = new File(path);
        File tmp = headers != null ? target : new File(path + ".part");
        HttpURLConnection conn = null;
        try {
            File parent = target.getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            conn = (HttpURLConnection) new URL(url).openConnection();
            if (config != null && config.getUserAgent() != null) {
                conn.setRequestProperty("User-Agent", config.getUserAgent());
            }
            if (headers != null) {
                headers.forEach(conn::setRequestProperty);
            }
            result.httpCode = conn.getResponseCode();
            if (result.httpCode / 100 != 2) {
                throw new java.io.IOException("http " + result.httpCode);
            }
            // 206: the rest after the bytes already in the file; sizes count the whole file
            boolean resumed = result.httpCode == 206;
            long read = resumed ? tmp.length() : 0;
            long length = conn.getContentLengthLong();
            long total = length < 0 ? -1 : length + read;
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(tmp, resumed)) {
                byte[] buffer = new byte[16 * 1024];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    if (!alive.get()) {
                        throw new java.util.concurrent.CancellationException("aborted");
                    }
                    out.write(buffer, 0, n);
                    read += n;
                    if (listener != null && total > 0) {
                        listener.onDownloadProgress(url, total, read, 0);
                    }
                }
            }
            // the connection ended before the announced length arrived: a failure, to resume
            if (total > 0 && read < total) {
                throw new java.io.IOException("connection ended at " + read + " of " + total + " bytes");
            }
            if (tmp != target) {
                target.delete();
                if (!tmp.renameTo(target)) {
                    throw new java.io.IOException("cannot move to " + path);
                }
            }
            result.success = true;
            result.size = read;
            if (listener != null) {
                listener.onDownloadSucceed(url, result);
            }
            if (biz != null) {
                biz.onDownloadSucceed(url, result);
            }
        } catch (Throwable e) {
            if (tmp != target) {
                tmp.delete();
            }
            result.error = e;
            if (log != null && log.isErrorEnabled()) {
                log.e("QZDownloader", "download failed: " + url, e);
            }
            if (listener != null) {
                listener.onDownloadFailed(url, result);
            }
            if (biz != null) {
                biz.onDownloadFailed(url, result);
            }
        } finally {
            running.remove(id);
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
