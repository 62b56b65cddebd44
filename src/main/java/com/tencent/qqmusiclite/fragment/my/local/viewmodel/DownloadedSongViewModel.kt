/*
 * Loads the downloaded song list through a use case into the base list's originalData and
 * presentedData, and tracks progress in pageState. Construction sets Loading, starts the load and
 * subscribes to REFRESH_LOCAL_MUSIC bus events under TAG; onCleared removes that subscription. A
 * successful deletion shows a tip, broadcasts REFRESH_LOCAL_MUSIC and reloads. Every reload goes
 * through refreshIfNoKeyword, so it is skipped while a search input is present. The hasReported
 * flag and pageState together gate the exposure report of the song count.
 */
package com.tencent.qqmusiclite.fragment.my.local.viewmodel

import androidx.compose.runtime.mutableStateOf
import app.res.InstanceManager
import app.bitrate.util.DownloadManager
import app.di.UseCaseProvider
import ui.songlist.viewmodel.BaseSongListViewModel
import app.ui.thread.BannerTips
import com.tencent.qqmusic.clean.UseCaseParam
import com.tencent.qqmusic.core.song.SongInfo
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.usecase.mymusic.DeleteDownloadSongList
import com.tencent.qqmusic.usecase.mymusic.GetDownloadSongList
import com.tencent.qqmusiccommon.channelbus.ChannelBus
import com.tencent.qqmusiccommon.channelbus.Event
import com.tencent.qqmusiccommon.statistics.superset.reports.ClickExpoReport
import com.tencent.qqmusiclite.manager.NativeManager
import com.tencent.qqmusiclite.util.jetpack.PageState

/**
 * ViewModel for downloaded song lists.
 *
 * Handles data loading, deletion operations, and reporting
 * for the downloaded songs screen.
 */
class DownloadedSongViewModel : BaseSongListViewModel() {

    private val enabledState = mutableStateOf(true)

    private var hasReported = false

    init {
        MLog.d(TAG, "[init]")
        pageState = PageState.Loading
        loadDownloadedSongs()
        // Listen for external refresh events
        ChannelBus.instance.receive(TAG) {
            if (it.eventId == ChannelBus.REFRESH_LOCAL_MUSIC) {
                MLog.d(TAG, "[receive] REFRESH_LOCAL_MUSIC")
                refreshIfNoKeyword()
            }
        }
        // Set after the load has started, so the first exposure call that does not force a report
        // may still send one.
        hasReported = true
    }

    override fun onCleared() {
        super.onCleared()
        // The receive call registered under TAG, so removal must use the same key.
        ChannelBus.instance.remove(TAG)
    }

    override fun load() {
        refreshIfNoKeyword()
    }

    fun reportExposure(fetchIfPreparedMore: Boolean, reportId: Int) {
        // A call with fetchIfPreparedMore true always passes this check, which is how a successful
        // load reports even after the flag was cleared.
        if (!hasReported && !fetchIfPreparedMore) return
        if (pageState == PageState.Loading) return
        hasReported = false
        // Counts originalData, the full list, so an active search filter does not change the
        // reported number.
        val songCnt = originalData.size
        ClickExpoReport(reportId, 1).apply {
            addValue("local_song_cnt", "$songCnt")
        }.report()
    }

    /**
     * Marker use-case param for downloaded song list query.
     */
    class DownloadSongListParam : UseCaseParam

    override fun onSongSelected(song: SongInfo, isLongClick: Boolean) {
        // Starts the deletion, which runs through a callback, and does not wait for it before also
        // removing a downloaded song from the download manager.
        deleteSongs(listOf(song))
        if (song.isDownloaded) {
            val downloadManager = InstanceManager.getInstance(InstanceManager.INSTANCE_DOWNLOADSONGS) as DownloadManager
            downloadManager.deleteSongs(ArrayList<SongInfo>().apply { add(song) })
        }
    }

    /** Deletes the given downloaded songs and reloads the list on success. */
    fun deleteSongs(songInfos: List<SongInfo>) {
        NativeManager.deleteDownloadSongs(songInfos, object : DeleteDownloadSongList.Callback {
            override fun onSuccess(success: Boolean) {
                MLog.i(TAG, "DeleteDownloadSongList success $success")
                if (success) {
                    BannerTips.showShortText("删除成功")
                    ChannelBus.instance.send(Event(ChannelBus.REFRESH_LOCAL_MUSIC))
                    // Skipped while a search keyword is set, so the visible list is not reloaded
                    // here during a search.
                    refreshIfNoKeyword()
                }
            }
            // A failed deletion shows a tip and does not reload.
            override fun onError(error: Throwable) {
                MLog.i(TAG, "DeleteDownloadSongList error $error")
                BannerTips.showShortText("删除失败")
            }
        })
    }

    /** Loads downloaded songs through the use case. */
    fun loadDownloadedSongs() {
        MLog.d(TAG, "[getDownLoadSongs]")
        val useCase = UseCaseProvider.downloadSongList
        useCase.callback = object : GetDownloadSongList.Callback {
            override fun onSuccess(list: List<SongInfo>) {
                MLog.d(TAG, "[onSuccess]")
                pageState = PageState.Idle
                originalData = list
                // Both lists get the full result, so any previous filtering of presentedData is
                // replaced by the whole list.
                presentedData = list
                reportExposure(true, 5002417)
            }

            override fun onError(error: Throwable) {
                pageState = PageState.Error
                MLog.i(TAG, "onError")
            }
        }
        // The callback is assigned before the call, because the use case reports its result
        // through that callback.
        useCase(DownloadSongListParam())
    }

    /** Reloads data only when not under search filter. */
    fun refreshIfNoKeyword() {
        if (searchInput.isNotEmpty()) return
        loadDownloadedSongs()
    }

    companion object {
        private const val TAG = "DownloadedSongViewModel"
    }
}
