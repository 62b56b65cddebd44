package com.tencent.qqmusiclite.fragment.my.local.viewmodel

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.res.InstanceManager
import app.bitrate.util.DownloadListener
import app.bitrate.util.DownloadManager
import ui.songlist.viewmodel.PageParams
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccommon.appconfig.MusicPreferences
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

/**
 * ViewModel for the local music page.
 *
 * Tracks unfinished downloads through the download listener,
 * the loading flag and the stored view-by preference.
 */
class LocalMusicViewModel : ViewModel() {

    /** Loading flag. */
    private val loading = mutableStateOf(true)

    /** Current download state (unfinished task count + stop-all flag). */
    private var downloadingState = MutableLiveData(PageParams())

    /** Emits when the download listener reports a finished download. */
    private val refreshChannel = MutableSharedFlow<Boolean>()
    /**
     * With no replay and no buffer, an emission made while nobody collects is dropped.
     */
    private val refreshFlow = refreshChannel.asSharedFlow()

    /**
     * `true` when the stored local music view-by preference is 3.
     */
    private val viewByState = MutableLiveData(
        MusicPreferences.getInstance().getLocalMusicViewBy() == 3
    )

    private val downloadListener = object : DownloadListener {
        // onPrepared is the listener's call for a finished download whose file is ready.
        override fun onPrepared() {
            onDownloadChanged()
            // Notify collectors that a download finished
            viewModelScope.launch {
                refreshChannel.emit(true)
            }
        }

        override fun onStarted() = onDownloadChanged()

        // State changes and completion leave the count alone. Only start, finish, cancel and
        // failure recount.
        override fun onStateChanged(state: Int) {}

        override fun onCompleted() {}

        override fun onCancelled() = onDownloadChanged()

        override fun onFailed() = onDownloadChanged()
    }

    /**
     * Paired with removeListener in onCleared, so the download manager stops calling back into a
     * cleared ViewModel.
     */
    init {
        (InstanceManager.getInstance(InstanceManager.INSTANCE_DOWNLOADSONGS) as DownloadManager)
            .addListener(downloadListener)
        // Initial download count
        onDownloadChanged()
    }

    override fun onCleared() {
        super.onCleared()
        (InstanceManager.getInstance(InstanceManager.INSTANCE_DOWNLOADSONGS) as DownloadManager)
            .removeListener(downloadListener)
    }

    /** Called whenever the download listener fires. */
    fun onDownloadChanged() {
        updateDownloadingCount()
    }

    /** Reads the current download tasks and publishes the count of unfinished ones. */
    fun updateDownloadingCount() {
        val downloadingTaskList = (InstanceManager.getInstance(InstanceManager.INSTANCE_DOWNLOADSONGS) as DownloadManager)
            .taskList.filterNot { taskInfo ->
                // Tasks in state 40 are not counted as downloading
                taskInfo.state == 40
            }
        val stopAllFlag = (InstanceManager.getInstance(InstanceManager.INSTANCE_DOWNLOADSONGS) as DownloadManager).isStopAll
        // For example, 5 tasks with 2 in status 40 publish a count of 3.
        downloadingState.postValue(PageParams(downloadingTaskList.size, stopAllFlag))
        MLog.d(TAG, "[getDownLoadingSongs]downloadingCount:${downloadingTaskList.size} stopAllFlag:$stopAllFlag")
    }

    fun getRefreshFlow() = refreshFlow

    fun getDownloadingState() = downloadingState

    /**
     * Returns the current value, not the state holder.
     */
    fun getLoading() = loading.value

    fun getViewByState() = viewByState

    fun setLoading(loading: Boolean) {
        this.loading.value = loading
    }

    companion object {
        private const val TAG = "LocalMusicViewModel"
    }
}
