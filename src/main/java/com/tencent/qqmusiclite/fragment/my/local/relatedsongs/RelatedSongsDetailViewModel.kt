/*
 * Loads the whole local song library, keeps only the songs in one folder, album or singer chosen
 * by listType and localSongInfo, sorts album lists by disc and track, and publishes the result as
 * originalData and presentedData. Callers must set listType and localSongInfo before load, because
 * both the filter and the album count read them. load starts the song fetch and the album-count
 * fetch side by side, and checkNeedsMoreSongs reruns on each success path, so the flag reflects
 * whichever finished last. Deletes go through NativeManager with DeleteCallback, which trims the
 * lists and broadcasts REFRESH_LOCAL_MUSIC, the event the init receiver reloads on.
 */
package com.tencent.qqmusiclite.fragment.my.local.relatedsongs

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.tencent.qqmusiccommon.appconfig.AlbumConfig
import com.tencent.qqmusic.core.song.Singer
import com.tencent.qqmusic.core.song.SongInfo
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.usecase.mymusic.DeleteLocalSongList
import com.tencent.qqmusic.usecase.mymusic.GetLocalSongList
import com.tencent.qqmusiccommon.channelbus.ChannelBus
import com.tencent.qqmusiccommon.channelbus.Event
import app.res.InstanceManager
import app.localmusic.scan.LocalSongHelper
import com.tencent.qqmusiclite.business.local.mediascan.LocalSongInfo
import app.bitrate.util.DownloadManager
import app.di.UseCaseProvider
import com.tencent.qqmusiclite.manager.NativeManager
import ui.songlist.viewmodel.BaseSongListViewModel
import app.compose.util.LazyValue
import com.tencent.qqmusiclite.util.jetpack.PageState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.Collections

/**
 * 1. 相关歌曲列表
 * 2. 专辑歌曲列表
 * 3. 歌手歌曲列表
 * 4. 文件夹歌曲列表
 */
class RelatedSongsDetailViewModel : BaseSongListViewModel() {
    /**
     * Only checkNeedsMoreSongs changes this, and only for listType 5, so for other list types it
     * stays true.
     */
    var needsMoreSongs by mutableStateOf(true)
    var albumName by mutableStateOf("")
    /**
     * DeleteCallback sets this only when the song left the list but its file was kept.
     */
    val removedSong = MutableLiveData<SongInfo?>(null)
    /**
     * A new LazyValue(true) is posted after every refresh event, so each event yields a distinct
     * value.
     */
    val refreshSignal = MutableLiveData(LazyValue(false))

    var queryKey: String = ""
    var listType = 1
    var loading by mutableStateOf(true)
    var localSongInfo: LocalSongInfo? = null
    var albumSongNums: Int? = null
    var needsReload = false

    init {
        // Registered under TAG and removed under the same TAG in onCleared; DeleteCallback sends
        // this same event id.
        ChannelBus.instance.receive(TAG) { event ->
            when (event.eventId) {
                ChannelBus.REFRESH_LOCAL_MUSIC -> {
                    MLog.d(TAG, "[receive] REFRESH_LOCAL_MUSIC")
                    load()
                    refreshSignal.value = LazyValue(true)
                }
            }
        }
    }

    /**
     * The two fetches are not ordered relative to each other.
     */
    override fun load() {
        MLog.i(TAG, "asyncLoadSongList:$listType")
        fetchLocalSongs()
        fetchAlbumSongNums()
    }

    // 删除本地/下载的歌曲
    override fun onSongSelected(song: SongInfo, deleteFile: Boolean) {
        // The library entry is removed first; a downloaded song is then also handed to the
        // DownloadManager instance so its download record goes too.
        deleteLocalSong(song, deleteFile)
        // 当前可能存在的情况是，本地歌曲下载的情况
        if (song.isDownloaded) {
            (InstanceManager.getInstance(15) as DownloadManager).deleteSongs(arrayListOf(song))
        }
    }

    /**
     *
     * @param songInfo 要删除的歌曲
     * @param deleteLocalFile 本地版是否删除文件
     */
    private fun deleteLocalSong(songInfo: SongInfo, deleteLocalFile: Boolean) {
        NativeManager.deleteLocalSongs(
            listOf(songInfo),
            deleteLocalFile,
            DeleteCallback(songInfo, this)
        )
    }

    /**
     * localSongInfo 存在时，按 localSongInfo.albumId 查询专辑歌曲总数
     */
    private fun fetchAlbumSongNums() {
        // Without localSongInfo no request is made and albumSongNums keeps whatever value it had.
        localSongInfo?.let {
            val id = it.albumId
            viewModelScope.launch {
                try {
                    albumSongNums = withContext(Dispatchers.IO) {
                        UseCaseProvider.songNumByIds.invoke(id)
                    }
                } catch (e: Exception) {
                    // On failure albumSongNums keeps its earlier value and needsMoreSongs is not
                    // rechecked.
                    return@launch
                }
                MLog.d(TAG, "[fetchAlbumSongNums] albumSongNums:$albumSongNums")
                checkNeedsMoreSongs()
            }
        }
    }

    private fun fetchLocalSongs() {
        pageState = PageState.Loading
        NativeManager.getLocalSongs(object : GetLocalSongList.Callback {
            override fun onSuccess(data: List<SongInfo>) {
                MLog.i(TAG, "[getLocalSongs onSuccess] size:${data.size}")
                // Empty means the whole library is empty; a library whose songs all fail the
                // filter still ends Idle with an empty list.
                if (data.isEmpty()) {
                    pageState = PageState.Empty
                } else {
                    // The filter returns a fresh MutableList, which the sort then reorders in
                    // place.
                    val listByType = filterSongsByListType(listType, data, localSongInfo)
                    sortByAlbumSequence(listByType)
                    updateSongListData(sortedList = listByType)
                    pageState = PageState.Idle
                    checkNeedsMoreSongs()
                }
            }

            override fun onError(error: Throwable) {
                pageState = PageState.Error
                MLog.i(TAG, "[getLocalSongs onError]")
            }
        },
            orderType = 1001
        )
    }

    private fun updateSongListData(sortedList: List<SongInfo>) {
        // Both fields end up referring to the same list.
        originalData = sortedList
        presentedData = originalData
    }

    fun updateAlbumName() {
        // queryKey is the default title; album types 5 and 15 fall back to a fixed label when it
        // is empty, and the folder type shows a display name derived from the path.
        albumName = queryKey
        when (listType) {
            5, 15 -> {
                albumName = queryKey.ifEmpty { "未知专辑" }
            }

            RelatedSongsDetailViewModel.DIR_LIST_TYPE -> {
                albumName = LocalSongHelper.getDirDisplayName(queryKey)
            }
        }
    }

    private fun checkNeedsMoreSongs() {
        if (listType != 5) {
            return
        }
        // A null albumSongNums means unknown and gives true. With 12 album songs, 10 shown and
        // albumId 345 the result is true; with albumId 0, or with 12 shown, it is false.
        needsMoreSongs =
            albumSongNums?.let { presentedData.size < it && localSongInfo?.albumId?.let { id -> id > 0L } ?: false }
                ?: true
    }

    /**
     * Holds the deleted song and the owning view model so the result can update that model's
     * lists.
     */
    class DeleteCallback(
        private val info: SongInfo,
        private val model: RelatedSongsDetailViewModel
    ) :
        DeleteLocalSongList.Callback {
        override fun onSuccess(success: Boolean, deleteLocalFile: Boolean) {
            MLog.i(
                TAG,
                "deleteLocalSong success $success, deleteFile: $deleteLocalFile, id: ${info.id}"
            )
            if (success) {
                // minus drops only the first element equal to info, and both originalData and
                // presentedData are replaced together.
                model.updateSongListData(sortedList = model.originalData.minus(info))

                if (model.presentedData.isEmpty()) {
                    model.pageState = PageState.Empty
                }
                if (!deleteLocalFile) { // 未删除本地文件时，通过 removedSong 通知外部
                    model.removedSong.value = info
                }
                ChannelBus.instance.send(Event(ChannelBus.REFRESH_LOCAL_MUSIC))
            }
        }

        override fun onError(error: Throwable) = MLog.e(TAG, error)
    }

    /**
     * Orders by belongCD, then by cdIndex compared as a number. For example, (1,"10") against
     * (1,"2") returns 1 because 10 > 2, whereas a text comparison would put "10" first.
     */
    class SongCdComparator : Comparator<SongInfo> {
        override fun compare(lhs: SongInfo, rhs: SongInfo): Int {
            var lcd: Int = lhs.belongCD
            var rcd: Int = rhs.belongCD
            if (lcd > rcd) {
                return 1
            } else if (lcd < rcd) {
                return -1
            }
            // belongCD is equal at this point. A cdIndex that fails to parse counts as 1, as in
            // sortByAlbumSequence.
            lcd = try { lhs.cdIndex.toInt() } catch (throwable: Exception) { MLog.e(TAG, throwable); 1 }
            rcd = try { rhs.cdIndex.toInt() } catch (throwable: Exception) { MLog.e(TAG, throwable); 1 }
            if (lcd > rcd) {
                return 1
            } else if (lcd < rcd) {
                return -1
            }
            return 0
        }
    }

    companion object {
        private const val TAG = "SongRelatedDetailViewModel"
        private const val DIR_LIST_TYPE = 8

        /**
         * Returns a new list holding the matching songs in input order. A null songInfo yields an
         * empty list, and an unknown listType matches nothing.
         */
        fun filterSongsByListType(
            listType: Int, paramSongs: List<SongInfo>,
            songInfo: LocalSongInfo?,
        ): MutableList<SongInfo> {
            val songs: MutableList<SongInfo> = ArrayList<SongInfo>()
            if (songInfo == null) {
                MLog.e(TAG, "orderByTypeAsync key null")
                return songs
            }
            for (song in paramSongs) {
                when {
                    listType == DIR_LIST_TYPE -> {
                        if (song.parentPath == songInfo.parentPath) {
                            songs.add(song)
                        }
                    }

                    listType == 5 || listType == 15 || listType == 13 -> {
                        // Matches when the album ids are equal or both count as no album (0 or
                        // NO_ALBUM_MARK), and the album names are also equal. Example: ids 0 and
                        // NO_ALBUM_MARK with both names "X" match.
                        if ((songInfo.albumId == song.albumId ||
                            ((songInfo.albumId == 0L || songInfo.albumId == AlbumConfig.NO_ALBUM_MARK) && (song.albumId == 0L || song.albumId == AlbumConfig.NO_ALBUM_MARK))) &&
                            songInfo.album == song.album
                        ) {
                            songs.add(song)
                        }
                    }

                    listType == 4 || listType == 12 -> {
                        val songSingers: List<Singer>? = song.getSingerList()
                        // For a song with several singers, one entry must match both the singer id
                        // and the singer title. Otherwise the song-level singerId and singer name
                        // must both match.
                        if (songSingers != null && songSingers.isNotEmpty() && songSingers.size > 1) { // 多歌手需要做更复杂的区分，需要singerId也相同才属于同一个歌手
                            for (singer in song.getSingerList()) {
                                val localSingerId = songInfo.singerId
                                val tempSingerId = singer.id
                                if (tempSingerId != null && localSingerId == tempSingerId) {
                                    if (songInfo.singer != null && singer.title != null && songInfo.singer == singer.title) {
                                        songs.add(song)
                                        break
                                    }
                                }
                            }
                        } else { // 单歌手比较singerid
                            if (songInfo.singerId == song.singerId) {
                                if (songInfo.singer != null && song.singer != null &&
                                    songInfo.singer == song.singer
                                ) {
                                    songs.add(song)
                                }
                            }
                        }
                    }
                }
            }
            return songs
        }

    }

    /**
     * Loading takes priority: while loading is true the result is Loading whatever pageState
     * holds.
     */
    fun getPageState2(): PageState {
        return if (loading) PageState.Loading else pageState
    }

    override fun onCleared() {
        super.onCleared()
        // Without this the receiver registered in init would stay on the bus after the view model
        // is cleared.
        ChannelBus.instance.remove(TAG)
    }

    private fun sortByAlbumSequence(list: MutableList<SongInfo>) {
        // 按专辑排序：先按 CD 碟号(belongCD)，再按 cdIndex；出现两首第一碟第一首时不排序
        if (listType == 5 || listType == 13) {
            MLog.d(TAG, "[sortListByAlbumSequence] mCurrentListType = $listType")
            // Counts songs with disc 0 and track 1; once a second one appears the method returns
            // unsorted, keeping the fetch order. Example: tracks (0,1),(0,2),(0,1) reach cdNum 2
            // at the third song and skip the sort.
            var cdNum = 0
            for (songInfo in list) {
                val cdindex = try {
                    // An unparseable cdIndex counts as track 1, so it can add to cdNum when
                    // belongCD is 0.
                    songInfo.cdIndex.toInt()
                } catch (e: Exception) {
                    MLog.e(TAG, e)
                    1
                }
                val belongCd = songInfo.belongCD
                if (belongCd == 0 && cdindex == 1) {
                    cdNum++
                }
                MLog.d(TAG, "[sortListByAlbumSequence] belongCD:$belongCd cdIndex:$cdindex")

                if (cdNum == 2) {
                    MLog.d(TAG, "sortListByAlbumSequence break")
                    return
                }
            }
            // Reached only for types 5 and 13 and only when fewer than two disc-0 track-1 songs
            // were seen.
            Collections.sort(list, SongCdComparator())
        }
    }

}
