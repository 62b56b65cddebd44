package app.update.notification

/**
 * Implementations show one update notification and move it through these states.
 */
interface UpdateNotifier {
    fun showPreparing()//准备通知
    fun onDownloadProgress(percentage: Int)//下载中通知
    fun showDownloadComplete()//下载完成通知
    fun showMessage(msg: String)//展示信息通知
    fun cancel()//取消通知
}
