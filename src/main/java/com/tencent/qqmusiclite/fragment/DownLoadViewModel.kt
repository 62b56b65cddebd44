/*
 * Mirrors the song download manager's task list into Compose state and turns user actions (handle
 * one task, toggle all, delete) into manager calls. Most of these actions then reload the list
 * from the manager. As a DownloadListener, each manager callback launches a reload in
 * viewModelScope, so the screen follows the manager. loadDownloadTasks rewrites the task list,
 * stop-all flag and empty flag together, but the setters are public, so other callers can change
 * them too. The listener is attached in resetDownloadTips.
 */
package com.tencent.qqmusiclite.fragment

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.res.InstanceManager
import app.bitrate.util.DownloadListener
import app.bitrate.util.DownloadManager
import app.bitrate.util.DownloadSongsPreference
import app.bitrate.util.SongDownloadTask
import app.di.UseCaseProvider
import app.download.DownloadTask
import app.ui.thread.BannerTips
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccommon.appconfig.MusicPreferences
import kotlinx.coroutines.launch
import java.util.Vector

class DownLoadViewModel: ViewModel(), DownloadListener {

    val logTag = "DownLoadViewModel"
    // 下载任务列表
    private val taskList = mutableStateOf<List<SongDownloadTask>>(listOf())
    // 是否全部暂停
    private val isStopAll = mutableStateOf(false)
    // 是否需要显示空列表背景
    private val isEmptyList = mutableStateOf(false)

    // 移除下载监听（15 为歌曲下载管理器的实例编号）
    internal fun registerListener() {
        val manager: DownloadManager = InstanceManager.getInstance(15) as DownloadManager
        manager.removeListener(this)
    }

    // 处理某个task的事件，按任务状态码分别处理
    internal fun handleTask(task: DownloadTask?) {
        // A null task skips every branch, but the list is still reloaded below. State 0 and states
        // 30/50 cancel the task if it is paused and restart it otherwise; 0 cancels with true and
        // 30/50 with false. State 10 always cancels with true, and any other state restarts the
        // task.
        task?.let {
            when (it.state) {
                0 -> {
                    if (it.paused) {
                        val downloadManager: DownloadManager = InstanceManager.getInstance(15)
                                as DownloadManager
                        downloadManager.cancelTask(it, true)
                    } else {
                        resumeTask(it, true)
                    }
                }
                10 -> {
                    val downloadManager: DownloadManager = InstanceManager.getInstance(15)
                            as DownloadManager
                    downloadManager.cancelTask(it, true)
                }
                30, 50 -> {
                    if (it.paused) {
                        val downloadManager: DownloadManager = InstanceManager.getInstance(15)
                                as DownloadManager
                        downloadManager.cancelTask(it, false)
                    } else {
                        resumeTask(it, true)
                    }
                }
                else -> {
                    resumeTask(it, true)
                }
            }
        }

        // Runs on the caller's thread after the manager call, so the state reflects the task's new
        // status.
        loadDownloadTasks()
    }

    fun resumeTask(task: DownloadTask, alertNetwork: Boolean) {
        val downloadManager: DownloadManager = InstanceManager.getInstance(15)
                as DownloadManager
        // Every restart path in handleTask calls this with alertNetwork true.
        downloadManager.startTask(task, alertNetwork)
    }

    // 切换全部暂停/继续状态
    internal fun toggleAllTasks() {
        if (isStopAll()) {
            // 全部开始直接加入队列开始下载即可
            val downloadManager: DownloadManager = InstanceManager.getInstance(15)
                    as DownloadManager
            // Wraps the current snapshot in a Vector, so tasks dropped as state 40 are not
            // enqueued.
            downloadManager.enqueueTasks(Vector(getTasks()))
        } else {
            val downloadManager: DownloadManager = InstanceManager.getInstance(15)
                    as DownloadManager
            downloadManager.resumeAll()
        }

        loadDownloadTasks()
    }

    internal fun loadDownloadTasks() {
        try {
            // 先清空
            setTasks(emptyList())

            val manager: DownloadManager = InstanceManager.getInstance(15)
                    as DownloadManager

            // 过滤掉状态为 40 的任务
            setTasks(manager.taskList.filter {
                // Example: manager tasks in states 0, 40 and 10 give a two-item list, and the
                // state-10 task also logs its backupDir and progress.
                it.state != 40
            }.map {
                // A task that is not a SongDownloadTask throws ClassCastException, caught below,
                // so the list stays empty as cleared above.
                val songTask = it as SongDownloadTask
                if (songTask.state == 10)
                {
                    MLog.i(logTag, "${songTask.backupDir}${songTask.progress}")
                }

                MLog.i(logTag, "state:${songTask.state}")
                it
            })

            setStopAll(manager.isStopAll)

            // Computed from the filtered list, so a manager holding only state-40 tasks shows as
            // empty.
            setEmptyList(getTasks().isEmpty())
        } catch (ex: Exception) {
            // Failures are only logged; the state keeps whatever was set before the throw.
            MLog.i(logTag, "" , ex)
        }
    }

    // 清空下载提示气泡
    internal fun resetDownloadTips() {
        // 16 为下载歌曲偏好设置的实例编号
        val downloadSongsPreference =
            InstanceManager.getInstance(16)
                    as DownloadSongsPreference

        // Zeroes the tip counter before the flags in MusicPreferences are cleared.
        downloadSongsPreference.setDownloadTipsCount(0)

        // 重置下载提示和底部Tab提示
        MusicPreferences.getInstance().setDownLoadTips(false)
        MusicPreferences.getInstance().setTabTipsIndex(-1)

        // 重新注册监听
        val downloadManager: DownloadManager = InstanceManager.getInstance(15)
                as DownloadManager
        // From here on, every manager callback reaches refreshDownloadList.
        downloadManager.addListener(this)
    }

    /**
     * These read Compose State values, so composables calling them recompose when a reload
     * replaces them.
     */
    fun getTasks() = taskList.value
    fun isEmptyList() = isEmptyList.value
    fun isStopAll() = isStopAll.value

    fun setTasks(tasks: List<SongDownloadTask>) {
        taskList.value = tasks
    }

    fun setStopAll(stop: Boolean) {
        isStopAll.value = stop
    }

    fun setEmptyList(empty: Boolean) {
        isEmptyList.value = empty
    }

    // DownloadListener Interface start
    override fun onStarted() {
        refreshDownloadList()
    }

    override fun onCompleted() {
        // 下载完成操作
        refreshDownloadList()
    }

    override fun onCancelled() {
        refreshDownloadList()
    }

    override fun onFailed() {
        refreshDownloadList()
    }
    // 下载出错: the download manager reports a task's error code through onStateChanged
    override fun onStateChanged(stateCode: Int) {
        // Runs in viewModelScope, so the work is cancelled once the ViewModel is cleared.
        viewModelScope.launch {
            // -3240：付费歌曲下载配额已用完
            if (stateCode == -3240 && UseCaseProvider.wxDispatcher.combinedAccountManager.qqMusicAccountManager.isVip()) {
                // Shown only for code -3240 when the account is VIP; the refresh below runs for
                // every code.
                BannerTips.showMainText("\u5f53\u524d\u5468\u671f\u4ed8\u8d39\u6b4c\u66f2\u4e0b\u8f7d\u914d\u989d\u5df2\u7528\u5b8c")
            }

            // 操作更新下载列表
            refreshDownloadList()
        }
    }

    override fun onPrepared() {
        refreshDownloadList()
    }

    // 进度变化: the running task's rows (status, progress) follow it
    override fun onProgressChanged() {
        refreshDownloadList()
    }
    // DownloadListener Interface end

    fun refreshDownloadList() {
        // 操作更新下载列表
        viewModelScope.launch {
            // Each callback launches its own reload; all of them share the ViewModel's scope.
            loadDownloadTasks()
        }
    }

    // 删除指定位置的下载任务
    fun deleteTask(position: Int) {
        try {
            val manager: DownloadManager = InstanceManager.getInstance(15)
                    as DownloadManager
            // position indexes the current snapshot. An out-of-range position or a manager error
            // is caught and logged, and the success banner is skipped. This method does not reload
            // the list itself.
            manager.deleteTasks(arrayListOf(getTasks()[position]))
            BannerTips.showShortText("\u5220\u9664\u6210\u529f")
        } catch (ex: Exception) {
            MLog.i(logTag, "deleteDownLoadTasks error$ex")
        }

    }

    fun handleTaskSafely(task: DownloadTask) {
        try {
            // Any exception from handleTask is discarded without logging.
            handleTask(task)
        } catch (ex: Exception) {
            // 忽略异常
        }
    }

    fun reloadAndResetTips() {
        // Reloads first, then clears tips and attaches the listener, so later callbacks refresh an
        // already loaded list.
        loadDownloadTasks()

        // 清空下载提示气泡
        resetDownloadTips()
    }
}
