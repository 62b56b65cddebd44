/*
 * Wraps one QZDownloader, built while the manager is constructed from the application context and
 * given DefaultDownloadConfig and LogAdapter logging. download2 and abort2 pass their calls
 * straight to it, and abort2 takes the task id that download2 returned.
 */
package app.audio.factory

import android.content.Context
import com.tencent.qqmusic.innovation.common.util.UtilContext
import com.tencent.qqmusic.qzdownloader.QZDownloader
import com.tencent.qqmusic.qzdownloader.downloader.Downloader
import com.tencent.qqmusiclite.business.update.platform.IManager
import download.adapter.LogAdapter

class DownloadManager : IManager {
    lateinit var context: Context
    lateinit var downloader: QZDownloader

    init {
        // Running onCreate here means context and downloader are set before any other method can
        // be called.
        onCreate(UtilContext.getApp())
    }

    override fun onCreate(context: Context) {
        this.context = context
        downloader = createDownloader()
    }

    override fun onDestroy(context: Context) {}

    fun download2(
        url: String,
        fileNamePath: String,
        listener: Downloader.DownloadListener
    ): Int {
        return downloader.download(url, fileNamePath, listener)
    }

    fun abort2(taskId:Int){
        downloader.abort(taskId)
    }

    fun createDownloader(): QZDownloader {
        // The config gets this manager's context so its getVersion works, which means context must
        // already be assigned when this runs.
        return QZDownloader(context).config(DefaultDownloadConfig().apply { this.context = this@DownloadManager.context }).log(LogAdapter())
    }
}
