/*
 * Adapts the QZDownloader library to the DownloadEngine interface. init builds a downloader and
 * starts a NetworkMonitor, download turns a DownloadRequest into a stream-mode RequestMsg and
 * relays library callbacks to the caller's DownloadListener, and cancelDownload aborts a task on a
 * timer thread. For resumable requests each received block goes to a MediaFileCrypto along with a
 * running byte offset; both live in instance fields shared by every download on this object and
 * are reset when a download finishes or stops. init must run before download, cancelDownload or
 * deinit, since those use what it creates.
 */
package com.tencent.qqmusicsdk.network;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.qqmusic.module.common.Global;
import com.tencent.qqmusic.module.common.connect.RequestMsg;
import com.tencent.qqmusic.qzdownloader.DownloadServiceListener;
import com.tencent.qqmusic.qzdownloader.QZDownloader;

import app.crypto.MediaFileCrypto;
import download.adapter.DownloadPresenter;
import download.adapter.LogAdapter;
import download.api.DownloadEngine;
import download.api.DownloadListener;
import download.api.DownloadRequest;
import download.net.NetworkMonitor;
import app.log.AppLog;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class DownloadService implements DownloadEngine {

    private static final String TAG = "DownloadService";
    private static volatile DownloadService sInstance;
    /**
     * Built lazily by getDefault; it is a separate object from mDownloader, which only init
     * creates.
     */
    private static volatile QZDownloader downloader;
    private QZDownloader mDownloader;
    private NetworkMonitor mNetworkListener;
    private MediaFileCrypto mCryptor;
    private int fileOffset = 0;
    private Timer cancelTimer = new Timer();
    /**
     * Static while mDownloader and mNetworkListener belong to an instance, so once any instance
     * initialises, init on another instance returns early and leaves that instance's fields null.
     */
    private static boolean isInited;
    /**
     * 获取下载器实例
     */
    public static QZDownloader getDefault(Context context) {
        // Double-checked locking; volatile makes the instance built inside the lock visible to
        // threads that read it without locking.
        if(downloader != null){
            return downloader;
        }
        synchronized (DownloadService.class) {
            if (downloader != null) {
                return downloader;
            } else {
                Global.setContext(context);
                downloader = new QZDownloader(context)
                        .config(null)
                        .log(new LogAdapter())
                        .biz(new DownloadPresenter());
                return downloader;
            }
        }
    }

    /**
     * 获取单例
     */
    public static DownloadService getDefaultService() {
        if (sInstance != null) {
            return sInstance;
        }
        synchronized (DownloadService.class) {
            if (sInstance != null) {
                return sInstance;
            } else {
                sInstance = new DownloadService();
                return sInstance;
            }
        }
    }

    @Override
    public void init(Context context) {
        // Repeat calls only log; deinit does not clear this flag, so init after deinit does not
        // restart the monitor.
        if (isInited) {
            AppLog.info(TAG, "Inited Before");
            return;
        }
        Global.setContext(context);
        mDownloader = new QZDownloader(context)
                .config(null)
                .log(new LogAdapter())
                .biz(new DownloadPresenter());
        mNetworkListener = new NetworkMonitor(context);
        mNetworkListener.start();
        isInited = true;
    }

    @Override
    public int download(final DownloadRequest request, final DownloadListener listener) {
        String url = request.url;

        // Returns -1 for a null or empty URL and -2 when the decryptor cannot be created; any
        // other value comes unchanged from mDownloader.download.
        if (TextUtils.isEmpty(url)) {
            return -1;
        }
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            url = "http://" + url;
        }

        // 设置下载状态回调
        mNetworkListener.setDownloadListener(listener);

        final RequestMsg msg = new RequestMsg(url);
        // Null or empty headers add nothing to the message.
        if(request.headers != null && request.headers.size() > 0) {
            for (Map.Entry<String, String> entry : request.headers.entrySet()) {
                msg.addHeader(entry.getKey(), entry.getValue());
            }
        }
        msg.isStreamMode = true;
        msg.rangeInherited = true;
        msg.waitForDownloadSize = false;

        // Each resumable request gets a new MediaFileCrypto and an offset restarted at 0, and a
        // negative getVersion stops the call before any network request. Non-resumable requests
        // leave mCryptor as it was.
        if (request.resumable) {
            // 首先生成解密器实例，解密器创建失败，则整个下载失败。
            fileOffset = 0;
            mCryptor = new MediaFileCrypto();
            if (mCryptor.getVersion() < 0) {
                return -2;
            }
        }

        DownloadServiceListener downloadListener = new DownloadServiceListener() {

            @Override
            public boolean onDownloading(Bundle bundle, long range, long total) {
                listener.onProgress(request, range, total);
                return false;
            }

            @Override
            public void onDownloadData(Bundle bundle, byte[] data, int length) {

                // Each block is decrypted at the offset where it starts, then the offset advances
                // by its length. For example, blocks of 4096 and 1000 bytes use offsets 0 and 4096
                // and leave the offset at 5096. A negative result or an exception is only logged,
                // and the download carries on.
                if (request.resumable && mCryptor != null) {
                    try {
                        int result = mCryptor.decryptBlock(fileOffset, data, length);
                        fileOffset += length;
                        if (result < 0) {
                            AppLog.error(TAG, "File decrypt error -> " + result);
                        }
                    } catch (Throwable e) {
                        AppLog.exception(TAG, e);
                    }
                }

            }

            @Override
            public void onFinish(int errCode, int resultBytes, int downLoadBytes, Bundle bundle) {
                // onSuccess is called whatever errCode holds.
                listener.onSuccess(request);

                // 重置解密器状态
                if (request.resumable) {
                    fileOffset = 0;
                    if (mCryptor != null) {
                        mCryptor.reset();
                    }
                }
            }

            @Override
            public void onUnFinish(int errCode, int resultBytes, int downLoadBytes, Bundle bundle) {

                // Only errCode -5 is reported as a failure; every other code goes to
                // onStatusChanged along with both byte counts.
                if (errCode != -5) {
                    listener.onStatusChanged(request, errCode, resultBytes, downLoadBytes);
                } else {
                    listener.onFailure(request);
                }

                // 重置解密器状态
                if (request.resumable) {
                    fileOffset = 0;
                    if (mCryptor != null) {
                        mCryptor.reset();
                    }
                }
            }
        };

        // The save path and the fixed argument 3 are passed through to QZDownloader, which then
        // drives the callbacks above.
        return mDownloader.download(msg, 3, request.savePath, downloadListener);
    }

    @Override
    public void cancelDownload(final int taskId) {
        // The abort runs on cancelTimer's single background thread after a 1 ms delay, so this
        // method returns without waiting, and every cancel queues on that one thread.
        TimerTask task = new TimerTask() {

            @Override
            public void run() {
                mDownloader.abortAsync(taskId);
            }
        };

        cancelTimer.schedule(task, 1);
    }

    public void deinit() {
        // Stops only the network monitor; the downloader and isInited are left as they are.
        mNetworkListener.stop();
    }
}
