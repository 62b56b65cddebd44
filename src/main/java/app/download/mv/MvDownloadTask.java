/*
 * Wraps an MvInfo as a DownloadTask of type 1 saved under the MV path, and routes state, progress
 * and result callbacks to the manager registered under key 57. The MvInfo also carries stored task
 * data: its subtitle text holds the file name, and finishDownload writes the total size into its
 * timestamp, which a resumed task passes back to the constructor.
 */
package app.download.mv;

import com.tencent.config.FileConfig;
import com.tencent.qqmusic.module.common.connect.RequestMsg;
import com.tencent.qqmusiccommon.appconfig.FileSongUtils;
import com.tencent.qqmusictv.player.core.MvInfo;

import app.res.InstanceManager;
import app.download.DownloadTask;

import java.util.Calendar;

/**
 * MV下载任务
 */
public class MvDownloadTask extends DownloadTask {

    public final MvInfo mvInfo;

    /**
     * 下载视频数据源
     */
    public MvDownloadTask(MvInfo mvInfo, boolean isResume) {
        // A resumed task reuses the stored name and timestamp; a new task computes the name from
        // the MvInfo and URL and passes 0.
        super(1, FileConfig.getMvPath(), isResume ? mvInfo.getSubtitleText()
                : FileSongUtils.getDownloadMvName(mvInfo, mvInfo.getUrl()), mvInfo.getUrl(),
                isResume ? mvInfo.getTimestamp() : 0, "", false);
        this.mvInfo = mvInfo;
        // Runs after super so saveDir is set; the subtitle text is then overwritten with the
        // computed name, which the next resume reads back.
        mvInfo.setTag(saveDir);
        mvInfo.setSubtitleText(FileSongUtils.getDownloadMvName(mvInfo, mvInfo.getUrl()));
    }

    @Override
    public String getBackupDir() {
        return mvInfo.getTitle();
    }

    @Override
    public RequestMsg getRequestMsg() {
        return new RequestMsg(mvInfo.getUrl());
    }

    @Override
    public String resolveDownloadUrl() {
        return null;
    }

    @Override
    public RequestMsg buildRequestMsg(String url) {
        return new RequestMsg(url);
    }

    @Override
    public void notifyStateChanged() {
        ((MvDownloadManager) InstanceManager.getInstance(57)).notifyTaskChanged(this);
    }

    @Override
    public void setCreateTime(Calendar calendar) {
        super.setCreateTime(calendar);
    }

    @Override
    public boolean equals(Object obj) {
        // Two tasks are equal when their MvInfo objects are equal, whatever their progress or
        // status.
        if (obj != null && obj instanceof MvDownloadTask) {
            return this.mvInfo.equals(((MvDownloadTask) obj).mvInfo);
        }
        return false;
    }

    @Override
    public void finishDownload() {
        super.finishDownload();
        mvInfo.setTimestamp(getTotalSize());
    }

    @Override
    public void onDownloadResult(DownloadTask task, boolean ok) {
        ((MvDownloadManager) InstanceManager.getInstance(57)).onTaskEnded(task, ok);
    }

    @Override
    public boolean shouldRetry(int errorCode) {
        // No error code leads to a retry.
        return false;
    }

    @Override
    public void resolveFileName() {
    }

    @Override
    public void notifyProgress() {
        // init runs only once a manager is registered; otherwise progress reports are dropped.
        if ((MvDownloadManager) InstanceManager.getInstance(57) != null) {
            ((MvDownloadManager) InstanceManager.getInstance(57)).init();
        }
    }

    @Override
    public String getDefaultSaveDir() {
        return FileConfig.getMvPath();
    }

}
