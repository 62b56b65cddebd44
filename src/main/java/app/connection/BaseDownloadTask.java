package app.connection;

import android.content.Context;
import android.os.Bundle;
import android.os.Process;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusicplayerprocess.conn.RequestMsg;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

/**
 * A request whose body is handed on in chunks as it arrives (a file download) rather than
 * collected whole. Subclasses decide where each chunk goes; the listener hears the progress and,
 * once, whether the download finished. A download that already holds bytes (downloadedSize > 0
 * after prepareDownload) asks the server for the rest only.
 */
public abstract class BaseDownloadTask extends ConnectTask {
    private static final String TAG = "BaseDownloadTask";

    public final Context context;
    public final RequestMsg msg;
    public SplitCallbackListener callback;
    /** Handed to every listener call; carries the request's extras. */
    public final Bundle bundle;
    public long downloadedSize = 0;
    /** Expected size of the whole file, -1 while unknown. */
    public long totalSize = -1;

    public BaseDownloadTask(Context context, RequestMsg request, SplitCallbackListener listener) {
        this.context = context;
        this.msg = request;
        this.callback = listener;
        this.bundle = request != null && request.getExtras() != null ? new Bundle(request.getExtras()) : new Bundle();
    }

    /** Gets the destination ready; false fails the download before any request is sent. */
    public boolean prepareDownload() {
        return true;
    }

    /** Takes length bytes of data from offset; false stops the download as failed. */
    public abstract boolean writeChunk(byte[] data, int offset, int length) throws IOException, Exception;

    /** Asked before each read; false ends the download early. */
    public boolean shouldContinue() {
        return true;
    }

    /** Called once the whole body has been read. */
    public void onComplete() {
    }

    /** Called at the end in every case, to release what prepareDownload opened. */
    public void onClose() {
    }

    @Override
    public void onProgress(int progress) {
        SplitCallbackListener listener = callback;
        if (listener != null) {
            try {
                listener.handleState(progress);
            } catch (Exception e) {
                MLog.e(TAG, e);
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        callback = null;
    }

    @Override
    public void run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        boolean completed = false;
        HttpURLConnection conn = null;
        try {
            if (msg != null && prepareDownload()) {
                if (downloadedSize > 0) {
                    msg.putHeader("Range", "bytes=" + downloadedSize + "-");
                }
                conn = executeRequest(msg);
                if (conn != null && status != -4) {
                    responseCode = conn.getResponseCode();
                    long length = conn.getContentLength();
                    totalSize = length < 0 ? -1 : length + downloadedSize;
                    onProgress(13);
                    completed = readBody(conn.getInputStream());
                    if (completed) {
                        setStatus(0);
                        onComplete();
                    }
                }
            }
        } catch (Exception e) {
            MLog.e(TAG, e);
            if (errorCode == 0) {
                errorCode = toErrorCode(responseCode);
            }
        } finally {
            onClose();
            if (conn != null) {
                conn.disconnect();
            }
            notifyEnd(completed);
            ConnectionTaskManager.getInstance().removeTask(this);
        }
    }

    /**
     * Reads until the body ends, the task is disabled or cancelled (finish), or shouldContinue or
     * writeChunk says stop. True only when the body was read to its end.
     */
    private boolean readBody(InputStream in) throws Exception {
        byte[] buffer = new byte[65536];
        try {
            while (enable && shouldContinue()) {
                while (isFinished() && enable) {
                    // A paused task (cancel) waits here until resumeTask or finish wakes it.
                    awaitNotify();
                }
                int count = in.read(buffer);
                if (count < 0) {
                    return true;
                }
                if (count > 0) {
                    downloadedSize += count;
                    if (!writeChunk(buffer, 0, count)) {
                        return false;
                    }
                }
            }
            return false;
        } finally {
            in.close();
        }
    }

    private void notifyEnd(boolean completed) {
        SplitCallbackListener listener = callback;
        if (listener == null) {
            return;
        }
        try {
            if (completed) {
                listener.onFinish(getStatus(), getResponseCode(), getErrorCode(), bundle);
            } else {
                listener.onUnFinish(getStatus(), getResponseCode(), getErrorCode(), bundle);
            }
        } catch (Exception e) {
            MLog.e(TAG, e);
        }
    }

    @Override
    public int getConnectTimeout() {
        return 20000;
    }

    @Override
    public int getReadTimeout() {
        return 60000;
    }

    @Override
    public int getWifiConnectTimeout() {
        return 20000;
    }

    @Override
    public int getWifiReadTimeout() {
        return 60000;
    }
}
