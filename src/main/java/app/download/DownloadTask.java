/*
 * Tracks one file download through an integer status: the constructors normalise directory, name
 * and size, and start() moves the task to status 10. On that start it picks a free file name
 * unless resuming, then asks the subclass to resolve the URL. startDownload() hands a request to
 * DownloadService that writes to "<saveDir><fileName>.tmp", resuming with a Range header taken
 * from that file's size. The listener feeds sizes back through setDownloadedSize and setTotalSize
 * and ends in finishDownload (status 40) or onError (status 50), while stop() aborts and leaves
 * status 30. start, startDownload and stop synchronise on lock.
 */
package app.download;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.tencent.config.FileConfig;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.module.common.Global;
import com.tencent.qqmusic.module.common.connect.RequestMsg;
import com.tencent.qqmusic.qzdownloader.DownloadServiceListener;
import com.tencent.qqmusiccommon.util.ApnManager;
import com.tencent.qqmusiccommon.storage.Util4File;
import com.tencent.qqmusicsdk.network.DownloadService;

import java.io.File;
import java.util.Calendar;

public abstract class DownloadTask {
    public String extraProgressText;
    public String extraSpeedText;
    public Context context = null;
    public int status = 0;
    public final int maxRetryCount = 3;
    /**
     * Default code; it is also what onUnFinish reports when the network is up, and only this code
     * lets onError offer a retry.
     */
    public int errorCode = -3230;
    public int subRespCode = -1;
    public int subErrorCode = 0;
    /**
     * Stays "-1" until startDownload cannot create saveDir, then holds that directory.
     */
    public String failedDir = "-1";
    public long totalSize = 0;
    public volatile long downloadedSize = 0;
    public String saveDir;
    public String fileName;
    public String downloadUrl;
    /**
     * Handle returned by DownloadService.download, -1 when none; isDownloadingActive requires it
     * to be non-negative and stop passes it to abortAsync.
     */
    public int downloadIndex = -1;
    public int lastDownloadIndex = -1;
    public final int taskType;
    public final Object lock = new Object();
    public boolean paused = false;
    public boolean finishedFileMissing = false;
    public long startTime = 0;
    public long downloadTime = 0;
    public String extraInfo = "";
    public Calendar createTime = null;
    public boolean encrypted = false;
    public long lastSpeedTime = 0;
    /**
     * Bytes per millisecond as computed by updateSpeed; getSpeed scales it.
     */
    public long speed = 0;
    public long lastDownloadedSize = 0;
    public boolean cancelled = false;
    public DownloadServiceListener listener = new DownloadServiceListener() {
        @Override
        public boolean onDownloading(Bundle bundle, long done, long total) {
            // Runs before setDownloadedSize, so the speed sample compares the previous
            // downloadedSize, not done.
            DownloadTask.this.updateSpeed();
            DownloadTask.this.setDownloadedSize(done);
            // A total of 0 leaves totalSize alone; the state listener is told only when
            // setTotalSize reports an actual change.
            if (total != 0 && DownloadTask.this.setTotalSize(total)) {
                DownloadTask.this.notifyStateChanged();
                return true;
            }
            return true;
        }

        @Override
        public void onFinish(int resultState, int subRespCode, int subErrorCode, Bundle bundle) {
            DownloadTask.this.subRespCode = subRespCode;
            DownloadTask.this.finishDownload();
        }

        @Override
        public void onUnFinish(int resultState, int subRespCode, int subErrorCode, Bundle bundle) {
            // Result -5 is logged as a cancel and leaves status and codes untouched.
            if (resultState == -5) {
                MLog.e("DownloadTask", "[onUnFinish] cancel");
                return;
            }
            // -3233 when no network is available, else -3230; only -3230 can lead to a retry in
            // onError.
            int mainError = -3233;
            if (ApnManager.isNetworkAvailable()) {
                mainError = -3230;
            }
            DownloadTask.this.subRespCode = subRespCode;
            DownloadTask.this.onError(mainError, resultState, subRespCode, subErrorCode);
        }
    };
    /**
     * -1 means nothing cached; every size change resets it.
     */
    public int cachedPercent = -1;

    public abstract void notifyStateChanged();

    public abstract RequestMsg buildRequestMsg(String url);

    public abstract String getBackupDir();

    public abstract String getDefaultSaveDir();

    public abstract void notifyProgress();

    public abstract void onDownloadResult(DownloadTask task, boolean fatalError);

    public abstract void resolveFileName();

    public abstract String resolveDownloadUrl();

    public abstract boolean shouldRetry(int subRespCode);

    @Override
    public abstract boolean equals(Object obj);

    public DownloadTask(int taskType, String dir, String fileName, String url, long contentLength, String encryptKye, boolean forceHttps) {
        // New tasks start in status 0 with the default error code and the current time.
        this(taskType, dir, fileName, url, 0, -3230, contentLength, encryptKye, Calendar.getInstance(), forceHttps);
    }

    public DownloadTask(int taskType, String dir, String fileName, String url, int status, int errorCode, long contentLength, String encryptKey, Calendar createTime, boolean forceHttps) {
        this.taskType = taskType;
        this.downloadUrl = url;
        this.totalSize = contentLength;
        this.extraInfo = encryptKey;
        this.createTime = createTime;
        this.fileName = fileName;
        this.status = status;
        this.encrypted = forceHttps;
        MLog.d("DOWNLOADURL", "DOWNLOAD URL:" + this.downloadUrl);
        // only a finished task keeps its given directory
        if (this.status != 40) {
            dir = getDefaultSaveDir();
        }
        // A null or empty directory falls back to the default; otherwise a slash is appended when
        // missing, e.g. "/a/b" becomes "/a/b/", so saveDir + fileName is a path.
        if (dir != null && dir.length() != 0) {
            if (dir.endsWith("/")) {
                this.saveDir = dir;
            } else {
                this.saveDir = dir + "/";
            }
        } else {
            this.saveDir = getDefaultSaveDir();
        }
        if (fileName == null || fileName.length() == 0) {
            this.fileName = "error";
        } else {
            this.fileName = fileName;
        }
        this.errorCode = errorCode;
        // totalSize already equals contentLength here, so this returns false and does not notify.
        setTotalSize(contentLength);
        // A task restored in status 10 comes back as 30, so start() resumes its file instead of
        // treating it as running.
        if (this.status == 10) {
            this.status = 30;
        }
        // Restores downloadedSize from the partial file when the total is known, so progress
        // continues from where it stopped.
        if (this.status == 30 && this.totalSize != 0) {
            File tempFile = new File(this.saveDir + this.fileName + ".tmp");
            if (tempFile.exists()) {
                setDownloadedSize(tempFile.length());
            }
        }
        // Status 40 means the download finished; a missing final file is flagged here.
        this.finishedFileMissing = this.status == 40 && !new File(this.saveDir + this.fileName).exists();
    }

    public String getFullPath() {
        return this.saveDir + this.fileName;
    }

    public long getTotalSize() {
        return this.totalSize;
    }

    public String getExtraInfo() {
        String info = "";
        if (this.extraInfo != null) {
            info = this.extraInfo;
        }
        return info;
    }

    public RequestMsg getRequestMsg() {
        return buildRequestMsg(this.downloadUrl);
    }

    public int getSubRespCode() {
        return this.subRespCode;
    }

    public int getStatus() {
        return this.status;
    }

    public Calendar getCreateTime() {
        return this.createTime;
    }

    public boolean checkFinishedFile(boolean needCheck) {
        // Once the flag is true it is not rechecked here; only reset clears it.
        if (this.status == 40 && needCheck && !this.finishedFileMissing) {
            this.finishedFileMissing = !new File(new StringBuilder().append(this.saveDir).append(this.fileName).toString()).exists();
        }
        return this.finishedFileMissing;
    }

    public boolean isDownloadingActive() {
        return this.status == 10 && this.downloadIndex >= 0;
    }

    public boolean isPaused() {
        return this.paused;
    }

    /**
     * Any failure, including a null context, is caught and only logged.
     */
    public final void notifyMediaScanner(String fileName) {
        try {
            Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
            intent.setData(Uri.fromFile(new File(fileName)));
            this.context.sendBroadcast(intent);
        } catch (Exception e) {
            MLog.d("DownloadTask", "error when notify mediaScanner: " + e);
        }
    }

    /**
     * Returns the default directory with a trailing slash; for status 30, 50 or 10 with a known
     * size it moves the .tmp from the current saveDir into it, so it must run before saveDir is
     * replaced, which the caller does with the result.
     */
    public final String prepareSaveDir() {
        MLog.d("DOWNLOADURL", "DOWNLOAD URL:" + this.downloadUrl);
        String saveDir = getDefaultSaveDir();
        if (saveDir == null || saveDir.length() == 0) {
            saveDir = getDefaultSaveDir();
        } else if (!saveDir.endsWith("/")) {
            saveDir = saveDir + "/";
        }
        if (this.fileName == null || this.fileName.length() == 0) {
            this.fileName = "error";
        }
        setTotalSize(this.totalSize);
        if ((this.status == 30 || this.status == 50 || this.status == 10) && this.totalSize != 0) {
            File tempFile = new File(this.saveDir + this.fileName + ".tmp");
            if (tempFile.exists()) {
                setDownloadedSize(tempFile.length());
                // move the partial download into the new directory
                Util4File.cutGeneralFile(this.saveDir + this.fileName + ".tmp", saveDir, this.fileName + ".tmp");
            }
        }
        return saveDir;
    }

    /**
     * Clears progress, codes, handles and the pause flag back to status 0; URL, directory, name
     * and times are kept.
     */
    public void reset() {
        this.status = 0;
        this.errorCode = -3230;
        this.totalSize = 0L;
        this.downloadedSize = 0L;
        this.downloadIndex = -1;
        this.lastDownloadIndex = -1;
        this.paused = false;
        this.finishedFileMissing = false;
        this.cachedPercent = -1;
        this.extraProgressText = null;
        this.extraSpeedText = null;
    }

    public void deleteTempFile() {
        // For a finished task (40) this removes the final file itself, otherwise the .tmp.
        File tempFile = new File(this.saveDir + this.fileName + (this.status == 40 ? "" : ".tmp"));
        if (tempFile.exists()) {
            tempFile.delete();
        }
    }

    public final void setDownloadedSize(long downloadSize) {
        // Acts only on a real change, clearing cached texts so getProgressText rebuilds them.
        if (downloadSize != this.downloadedSize) {
            this.downloadedSize = downloadSize;
            this.cachedPercent = -1;
            this.extraProgressText = null;
            this.extraSpeedText = null;
            notifyProgress();
        }
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setSaveDir(String pathDir) {
        this.saveDir = pathDir;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /**
     * The return value tells the listener whether to send notifyStateChanged.
     */
    public final boolean setTotalSize(long size) {
        if (size != this.totalSize) {
            this.totalSize = size;
            this.cachedPercent = -1;
            this.extraProgressText = null;
            this.extraSpeedText = null;
            notifyProgress();
            return true;
        }
        return false;
    }

    public void setEncrypted(boolean encrypted) {
        this.encrypted = encrypted;
        // When saveDir exists, FileConfig's answer for it overrides the argument.
        if (Util4File.isExists(this.saveDir)) {
            this.encrypted = FileConfig.isEncryptFile(this.saveDir);
        }
    }

    public void setStatusCode(int status) {
        this.status = status;
    }

    public void setCreateTime(Calendar createTime) {
        this.createTime = createTime;
    }

    public void setPaused(boolean paused) {
        if (this.paused != paused) {
            this.paused = paused;
            // Pausing a failed task (50) moves it to 30, which start() resumes with its existing
            // file; unpausing only changes the flag.
            if (paused && this.status == 50) {
                this.status = 30;
                notifyStateChanged();
            }
        }
    }

    public void start() {
        // Does nothing while already in status 10.
        if (this.status != 10) {
            synchronized (this.lock) {
                this.startTime = System.currentTimeMillis();
                // a stopped or failed task resumes its existing file instead of taking a new name
                boolean backupFile = this.status == 30 || (this.status == 50 && this.errorCode != -3231);
                this.status = 10;
                if (!backupFile) {
                    // A null or empty name fails the task with -3232 and returns before any URL
                    // request.
                    String newFileName = Util4File.getUnRepeatingNameInFile(this.saveDir, this.fileName);
                    if (newFileName != null && newFileName.length() != 0) {
                        this.fileName = newFileName;
                        resolveFileName();
                    } else {
                        failWithCode(-3232);
                        return;
                    }
                }
                notifyStateChanged();
            }
            // Called outside the lock; requestDownloadUrl only invokes resolveDownloadUrl and
            // discards its result, and startDownload is not reached from here.
            requestDownloadUrl();
        }
    }

    public final void requestDownloadUrl() {
        MLog.d("DownloadTask", " start get mDownloadUrl" + this.downloadUrl);
        resolveDownloadUrl();
    }

    public void startDownload() {
        MLog.d("DownloadTask", " end get mDownloadUrl" + this.downloadUrl);
        // Relocates when the error was -3235 or saveDir differs, case-insensitively, from
        // FileConfig.getSongPath().
        if (this.errorCode == -3235 || (this.saveDir != null && !this.saveDir.equalsIgnoreCase(FileConfig.getSongPath()))) {
            MLog.d("DownloadTask", this.saveDir + ":is full ,change file dir");
            this.saveDir = prepareSaveDir();
            MLog.d("DownloadTask", "change file dir to :" + this.saveDir);
        }
        boolean isPathAccess = false;
        if (this.saveDir != null && this.saveDir.length() > 0) {
            File tempFileDir = new File(this.saveDir);
            if (tempFileDir.exists() || tempFileDir.mkdirs()) {
                isPathAccess = true;
            } else {
                MLog.d("DownloadTask", "could not create file dir, path :" + this.saveDir);
            }
        }
        // A directory that neither exists nor can be created fails with -3236 and is recorded in
        // failedDir.
        if (!isPathAccess) {
            this.failedDir = this.saveDir;
            failWithCode(-3236);
            return;
        }
        synchronized (this.lock) {
            // An empty URL or one ending in "/" fails with -3231.
            if (this.downloadUrl == null || this.downloadUrl.length() == 0 || this.downloadUrl.endsWith("/")) {
                failWithCode(-3231);
                return;
            }
            try {
                RequestMsg requestMsg = getRequestMsg();
                String tempFile = this.saveDir + this.fileName + ".tmp";
                long begin = Util4File.getFileSize(getTempPath());
                // A partial file of 2048 bytes sends "bytes=2048-"; with no partial file the whole
                // resource is requested.
                if (begin > 0) {
                    MLog.i("DownloadTask", "Range start: " + begin);
                    requestMsg.addHeader("Range", "bytes=" + begin + "-");
                }
                requestMsg.isStreamMode = true;
                this.downloadIndex = DownloadService.getDefault(Global.getContext()).download(requestMsg, 3, tempFile, this.listener);
                MLog.i("DownloadTask", "START DOWNLOAD mDLIndex:" + this.downloadIndex);
            } catch (Exception e) {
                MLog.e("DownloadManager", e);
                try {
                    // downloadIndex may still hold -1 or an earlier handle if download threw;
                    // abort errors are only logged before failing with -3234.
                    DownloadService.getDefault(Global.getContext()).abort(this.downloadIndex);
                } catch (Exception abortError) {
                    MLog.e("DownloadManager", abortError);
                }
                failWithCode(-3234);
            }
        }
    }

    /**
     * Samples at most once per second; before the first sample lastSpeedTime is 0, so the interval
     * is the whole clock value and the sample comes out near 0.
     */
    public void updateSpeed() {
        long currentMills = System.currentTimeMillis();
        long interval = currentMills - this.lastSpeedTime;
        if (interval > 1000) {
            this.lastSpeedTime = System.currentTimeMillis();
            // E.g. 300000 bytes over 1500 ms gives 200 bytes per millisecond.
            long currentSpeed = (this.downloadedSize - this.lastDownloadedSize) / interval;
            if (this.speed == 0 && currentSpeed >= 0) {
                this.speed = currentSpeed;
            } else {
                long diff = Math.abs(currentSpeed - this.speed);
                // A new sample replaces the speed only when it differs by more than 15, e.g. 200
                // stays on a 210 sample but becomes 230; negative samples are ignored.
                if (diff > 15 && currentSpeed >= 0) {
                    this.speed = currentSpeed;
                }
            }
            this.lastDownloadedSize = this.downloadedSize;
        }
    }

    public void stop() {
        synchronized (this.lock) {
            try {
                // Only a task in status 10 with a live handle is stopped; status becomes 30 and
                // listeners are told before the abort is sent.
                if (isDownloadingActive()) {
                    this.startTime = 0L;
                    this.status = 30;
                    notifyStateChanged();
                    try {
                        DownloadService.getDefault(Global.getContext()).abortAsync(this.downloadIndex);
                        MLog.i("DownloadTask", "STOP DL mDLIndex:" + this.downloadIndex);
                    } catch (Exception e) {
                        MLog.e("DownloadManager", e);
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    public void failWithCode(int errorCode) {
        // Passes result state 0, which is not in onError's retry list, so these failures are
        // always reported.
        onError(errorCode, 0, 0, 0);
    }

    /**
     * Sets status 50 and the codes, then either hands the task to shouldRetry or reports it
     * through onDownloadResult and notifyStateChanged.
     */
    public final void onError(int errorCode, int resultState, int subRespCode, int subErrorCode) {
        MLog.e("DownloadTask", "dlError mainError:" + errorCode + " resultState:" + resultState + " subRespCodeError:" + subRespCode + " subErrorCodeError:" + subErrorCode);
        this.status = 50;
        this.errorCode = errorCode;
        this.subRespCode = subRespCode;
        this.subErrorCode = subErrorCode;
        // Sub error 6 or 16 becomes -3235, reported as fatal and making the next startDownload
        // relocate the directory.
        if (subErrorCode == 6 || this.subErrorCode == 16) {
            this.errorCode = -3235;
        }
        if (this.errorCode == -3230 && (resultState == -8 || resultState == -4 || resultState == -3 || resultState == -2 || resultState == -1)) {
            // When the subclass accepts a retry the task stays in status 50 and neither
            // onDownloadResult nor notifyStateChanged runs.
            if (shouldRetry(subRespCode)) {
                return;
            }
        }
        onDownloadResult(this, this.errorCode == -3235);
        notifyStateChanged();
    }

    public void setFatalError() {
        this.status = 50;
        this.errorCode = -3235;
        notifyStateChanged();
    }

    public void finishDownload() {
        try {
            String fullName = this.saveDir + this.fileName;
            // startTime is set by start(), so this measures from the last start in milliseconds.
            this.downloadTime = System.currentTimeMillis() - this.startTime;
            MLog.i("DownloadTask", "downloadFinish path:" + fullName + " download_time:" + this.downloadTime);
            this.status = 40;
            notifyStateChanged();
            onDownloadResult(this, false);
            notifyMediaScanner(fullName);
        } catch (Exception e) {
            MLog.e("DownloadManager", e);
            // failWithCode sets status 50 first, so deleteTempFile then removes the .tmp path, not
            // the final file.
            failWithCode(-3232);
            deleteTempFile();
        }
    }

    /**
     * Progress in units of 1/10000; a non-negative cachedPercent is returned as is, unknown size
     * gives 0 and a complete or overshot download gives 10000.
     */
    public int getProgress() {
        if (this.cachedPercent >= 0) {
            return this.cachedPercent;
        }
        if (this.totalSize == 0) {
            return 0;
        }
        if (this.totalSize <= this.downloadedSize) {
            return 10000;
        }
        // E.g. 250 of 1000 bytes gives 2500.
        long progress = (this.downloadedSize * 10000) / this.totalSize;
        return (int) progress;
    }

    public String getProgressText() {
        // Built once and reused until the next size change clears it.
        if (this.extraProgressText == null) {
            this.extraProgressText = PercentFormatter.format(getProgress(), 10000);
        }
        return this.extraProgressText;
    }

    public String getTempPath() {
        String path = this.saveDir + this.fileName;
        // A finished task points at the final file; all others at the .tmp.
        if (this.status != 40) {
            path = path + ".tmp";
        }
        return path;
    }

    public long getDownloadTimeSec() {
        return this.downloadTime / 1000;
    }

    public long getDownloadedSize() {
        return this.downloadedSize;
    }

    public long getSpeed() {
        // Shifting by 10 multiplies by 1024, e.g. 200 becomes 204800.
        return this.speed << 10;
    }

    public int getState() {
        return this.status;
    }

    public String getDownloadUrl() {
        return this.downloadUrl;
    }

    public int getSubErrorCode() {
        return this.subErrorCode;
    }

    public int getErrorCode() {
        return this.errorCode;
    }

    public String getFailedDir() {
        return this.failedDir;
    }

    public String getFileName() {
        return this.fileName;
    }
}
