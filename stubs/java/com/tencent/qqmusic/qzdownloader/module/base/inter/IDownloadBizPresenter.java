// Stand-in for the vendor download SDK's business hooks (proxy, offline mode, wakelock, data-usage
// and result reports), not the real SDK.
package com.tencent.qqmusic.qzdownloader.module.base.inter;

import com.tencent.qqmusic.qzdownloader.downloader.DownloadResult;

public interface IDownloadBizPresenter {
    boolean needSystemProxy();

    boolean isOfflineMode();

    void onCalcDownloadData(boolean isUsingWifi, long dataSize, long dataCost);

    boolean downloadUseWakelock();

    void onDownloadSucceed(String url, DownloadResult result);

    void onDownloadFailed(String url, DownloadResult result);
}
