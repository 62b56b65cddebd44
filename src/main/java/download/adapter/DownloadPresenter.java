/*
 * Answers the downloader library's business hooks with fixed values: no system proxy, never
 * offline mode and no wakelock. Data-usage reports and the success or failure of each task are
 * accepted and ignored.
 */
package download.adapter;

import com.tencent.qqmusic.qzdownloader.downloader.DownloadResult;
import com.tencent.qqmusic.qzdownloader.module.base.inter.IDownloadBizPresenter;

public class DownloadPresenter implements IDownloadBizPresenter {

    @Override
    public boolean needSystemProxy() {
        return false;
    }

    @Override
    public boolean isOfflineMode() {
        return false;
    }

    /**
     * Traffic statistics reported here are discarded.
     */
    @Override
    public void onCalcDownloadData(boolean isUsingWifi, long dataSize, long dataCost) {

    }

    @Override
    public boolean downloadUseWakelock() {
        return false;
    }

    @Override
    public void onDownloadSucceed(String s, DownloadResult result) {
        // 下载任务成功了
    }

    @Override
    public void onDownloadFailed(String s, DownloadResult result) {
        // 下载任务失败了
    }
}
