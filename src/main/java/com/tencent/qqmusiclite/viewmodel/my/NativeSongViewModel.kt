/*
 * Holds the Compose state for a song list screen that shows either local songs or downloaded
 * songs. onStart loads both lists through use cases whose callbacks write localSongs and
 * downloadSongs. It also reads the download counters and registers a download listener and a
 * player event handler, which onCleared removes again. Download events, a ChannelBus refresh on
 * the local tab and successful deletes all lead to onRefreshRequested, which reloads only the
 * current tab's list. Playback and deletion work on displaySongs, and currentSong feeds isSameSong
 * so the playing row can be marked.
 */
package com.tencent.qqmusiclite.viewmodel.my

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import com.tencent.qqmusic.clean.UseCaseParam
import com.tencent.qqmusic.core.song.SongInfo
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.usecase.mymusic.DeleteDownloadSongList
import com.tencent.qqmusic.usecase.mymusic.DeleteLocalSongList
import com.tencent.qqmusic.usecase.mymusic.GetDownloadSongList
import com.tencent.qqmusic.usecase.mymusic.GetLocalSongList
import com.tencent.qqmusiccommon.channelbus.ChannelBus
import com.tencent.qqmusiccommon.util.music.MusicEventHandleInterface
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper
import com.tencent.qqmusiccommon.util.music.MusicUtil
import app.res.InstanceManager
import app.bitrate.util.DownloadListener
import app.bitrate.util.DownloadManager as DownloadManager_Songs
import app.di.UseCaseProvider
import com.tencent.qqmusiclite.widget.ToastUtil

/**
 * If tabType is neither 1 nor 2, displaySongs shows the download list while isDownloadMode is
 * false, so refreshes and deletes take the local path.
 */
class NativeSongViewModel(private val tabType: Int) : ViewModel() {
    private val tag = "NativeSongViewModel"
    var isEditMode by mutableStateOf(false)
    var localSongs by mutableStateOf<List<SongInfo>>(emptyList())
    var downloadSongs by mutableStateOf<List<SongInfo>>(emptyList())
    var downloadCount by mutableStateOf(0)
    /**
     * SongInfo(-1, -1) stands until registerListeners or a player event supplies a real song.
     */
    var currentSong by mutableStateOf(SongInfo(-1, -1))
    var stopAll by mutableStateOf(false)

    class LocalSongListParam : UseCaseParam

    class DownloadSongListParam : UseCaseParam

    /**
     * Every list callback, success or error, clears this, so it turns false when the first of the
     * two loads from onStart answers.
     */
    var isLoading by mutableStateOf(true)

    fun onStart() {
        isLoading = true
        loadLocalSongs()
        loadDownloadSongs()
        refreshDownloadState()
        registerListeners()
        // Only the local tab subscribes under tag, which matches the removal in onCleared.
        if (!isDownloadMode) {

            ChannelBus.instance.receive(tag) { event ->

                if (event.eventId == ChannelBus.REFRESH_LOCAL_MUSIC) {
                    onRefreshRequested()
                }
            }
        }

    }

    /**
     * Updates the download counters, then reloads only the list of the current tab; the other list
     * keeps its last value.
     */
    fun onRefreshRequested() {

        refreshDownloadState()
        if (isDownloadMode) {
            loadDownloadSongs()
        } else {
            loadLocalSongs()
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Undoes what registerListeners added, so the player and the download manager stop calling
        // into this ViewModel once it is cleared.
        MusicPlayerHelper.getInstance().unregisterEventHandleInterface(playEventHandler)
        // 15 为下载歌曲管理器实例
        (InstanceManager.getInstance(15) as DownloadManager_Songs).removeListener(downloadListener)
        if (!isDownloadMode) {
            ChannelBus.instance.remove(tag)
        }

    }

    /**
     * Every callback except onStarted triggers a refresh of the counters and the current tab's
     * list.
     */
    private val downloadListener = object : DownloadListener {
        override fun onPrepared() {
            onRefreshRequested()
        }

        override fun onCompleted() {
            onRefreshRequested()
        }

        override fun onCancelled() {
            onRefreshRequested()
        }

        override fun onFailed() {
            onRefreshRequested()
        }

        override fun onStarted() {}

        override fun onStateChanged(i: Int) {
            onRefreshRequested()
        }
    }
    private val playEventHandler =
        MusicEventHandleInterface { event ->
            if (event == 201 || event == 202) {
                try {
                    val curSong = MusicPlayerHelper.getInstance().curSong
                    currentSong = curSong!!
                } catch (e: Exception) {
                    e.printStackTrace()


                }
            }
        }


    private fun registerListeners() {
        (InstanceManager.getInstance(15) as DownloadManager_Songs).addListener(downloadListener)
        MusicPlayerHelper.getInstance().registerEventHandleInterface(playEventHandler)
        // Seeds currentSong at once rather than waiting for the next player event; a null song
        // leaves the placeholder in place.
        val curSong = MusicPlayerHelper.getInstance().curSong
        if (curSong != null) {
            currentSong = curSong
        }
    }

    fun refreshDownloadState() {
        val downloadTasks =
            (InstanceManager.getInstance(15) as DownloadManager_Songs).taskList
        // Counts the tasks whose state is not 40; for example, five tasks with two in state 40
        // give 3.
        downloadCount =
            downloadTasks.filterNot { it.state == 40 }.size
        stopAll = (InstanceManager.getInstance(15) as DownloadManager_Songs).isStopAll
    }

    private fun loadLocalSongs() {
        val localSongList = UseCaseProvider.localSongList
        // The callback is assigned before invoke so that the result lands in localSongs.
        localSongList.callback = localSongListCallback
        localSongList.invoke(GetLocalSongList.GetLocalSongListParam())

    }

    private fun loadDownloadSongs() {
        val downloadSongList = UseCaseProvider.downloadSongList
        downloadSongList.callback = downloadSongListCallback
        downloadSongList.invoke(DownloadSongListParam())
    }

    val displaySongs: List<SongInfo>
        get() = if (tabType == 1) localSongs else downloadSongs

    val isDownloadMode: Boolean get() = tabType == 2

    /**
     * Local songs match by key. Other songs must match both id and type, and a qqSongId of 0 or
     * less never matches, so the SongInfo(-1, -1) placeholder marks no row.
     */
    fun isSameSong(songInfo: SongInfo): Boolean =
        if (currentSong.isLocalMusic) {
            songInfo.key == currentSong.key
        } else {
            songInfo.qqSongId == currentSong.id && songInfo.qqSongId > 0 && songInfo.type == currentSong.type
        }

    fun playSongAt(position: Int) {
        playSongs(displaySongs, position)
    }

    fun playAll() {
        playSongs(displaySongs, 0)
    }

    /**
     * Passes the list and start index to MusicUtil with the fixed arguments 18 and 0. playAll
     * starts at index 0, and playSongAt passes the tapped position through with no bounds check
     * here.
     */
    private fun playSongs(songs: List<SongInfo>, startIndex: Int) {


        MusicUtil.initPlayListAndPlayUsePos(
            18, 0, songs,
            startIndex, 0
        )


    }

    /**
     * On error the previous localSongs stay on screen; only the loading flag changes.
     */
    private val localSongListCallback = object : GetLocalSongList.Callback {
        override fun onSuccess(songs: List<SongInfo>) {
            isLoading = false
            localSongs = songs
        }

        override fun onError(error: Throwable) {
            isLoading = false
            MLog.i("MyVM", "onError")
        }
    }
    /**
     * Like the local callback, but it writes downloadSongs, so a failure keeps the old download
     * list.
     */
    private val downloadSongListCallback = object : GetDownloadSongList.Callback {
        override fun onSuccess(songs: List<SongInfo>) {
            isLoading = false
            downloadSongs = songs

        }

        override fun onError(error: Throwable) {
            isLoading = false
            MLog.i("MyVM", "onError")
        }
    }

    private fun deleteDownloadSongs(songs: List<SongInfo>) {
        val deleteDownloadSongList = UseCaseProvider.deleteDownloadSongList
        // A toast and a refresh follow only when the use case reports deleted as true; false is
        // only logged.
        deleteDownloadSongList.callback = object : DeleteDownloadSongList.Callback {
            override fun onSuccess(deleted: Boolean) {
                MLog.i(tag, "DeleteDownloadSongList success $deleted")
                if (deleted) {
                    ToastUtil.showToast("删除成功")
                    onRefreshRequested()

                }
            }

            override fun onError(error: Throwable) {
                MLog.i(tag, "DeleteDownloadSongList error $error")
                ToastUtil.showToast("删除失败")
            }
        }
        // deleteFile = true asks for the files to be removed along with the list entries.
        deleteDownloadSongList.invoke(
            DeleteDownloadSongList.Param(
                songList = songs,
                deleteFile = true
            )
        )

    }


    private fun deleteLocalSongs(songs: List<SongInfo>) {
        val deleteLocalSongList = UseCaseProvider.deleteLocalSongList
        deleteLocalSongList.callback = object : DeleteLocalSongList.Callback {
            override fun onSuccess(result: Boolean, deleteFile: Boolean) {
                MLog.i(tag, "deleteLocalSong success $result")
                if (result) {
                    ToastUtil.showToast("删除成功")
                    onRefreshRequested()
                }

            }

            override fun onError(error: Throwable) {
                MLog.i(tag, "deleteLocalSong error $error")
                ToastUtil.showToast("删除失败")
            }
        }
        // Passed by position: the songs and true, matching the deleteFile = true used on the
        // download path.
        deleteLocalSongList.invoke(
            DeleteLocalSongList.Param(
                songs,
                true
            )
        )

    }

    /**
     * Removes the song from the current tab's list. If the song is marked as downloaded, it also
     * asks the download manager to delete it, whichever tab is active.
     */
    fun deleteSong(song: SongInfo) {
        if (isDownloadMode) {
            deleteDownloadSongs(listOf(song))
        } else {
            deleteLocalSongs(listOf(song))
        }
        if (song.isDownloaded) {
            (InstanceManager.getInstance(15) as DownloadManager_Songs).deleteSongs(arrayListOf(song))
        }
    }

}
