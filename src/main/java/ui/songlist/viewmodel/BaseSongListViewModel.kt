/*
 * A base for song-list screens that adds current-song tracking, local search and playback on top
 * of the list state. During construction it registers a player listener and seeds currentSong from
 * the player, and onCleared() unregisters that listener. search() fills presentedData with either
 * originalData or a LocalSearchManager result over originalData. playLocalSong() prefers to queue
 * the full originalData, so a filtered view does not shorten the play queue. isSameSong matches
 * songs across local and online kinds.
 */
package ui.songlist.viewmodel

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import app.res.InstanceManager
import app.res.StringRes
import app.ui.thread.BannerTips
import com.tencent.qqmusic.business.local.localsearch.LocalSearchManager
import com.tencent.qqmusic.core.EntityUtils
import com.tencent.qqmusic.core.song.SongInfo
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccommon.statistics.superset.reports.ClickExpoReport
import com.tencent.qqmusiccommon.util.music.MusicEventHandleInterface
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper
import com.tencent.qqmusiccommon.util.music.MusicUtil
import com.tencent.qqmusiclite.ui.search.SearchState

abstract class BaseSongListViewModel : BaseListViewModel<SongInfo>(), SearchSupport {

    /**
     * Placeholder with id -1 until the player reports a song; isCurrentSong compares against it.
     */
    var currentSong by mutableStateOf(SongInfo(-1L, -1))
    override var searchState: SearchState by mutableStateOf(SearchState.Idle)

    override var searchInput: String by mutableStateOf("")

    private val playerListener = MusicEventHandleInterface {
        handlePlayerEvent(it)
    }

    /**
     * Runs before subclass constructors. playerListener is declared above, so it is already
     * initialized here.
     */
    init {
        MusicPlayerHelper.getInstance().registerEventHandleInterface(playerListener)
        MusicPlayerHelper.getInstance().curSong?.let {
            currentSong = it
        }
    }

    private fun handlePlayerEvent(event: Int) {
        // Player events after which the current song is read again
        if (event == 201 || event == 202) {
            try {
                MusicPlayerHelper.getInstance().curSong?.let {
                    currentSong = it
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        try {
            MusicPlayerHelper.getInstance().unregisterEventHandleInterface(playerListener)
        } catch (e: Exception) {
            MLog.e("BaseDataViewModel", e)
        }
    }

    fun isCurrentSong(songInfo: SongInfo): Boolean {
        return songInfo.isSameSong(currentSong)
    }

    abstract fun onSongSelected(songInfo: SongInfo, selected: Boolean)

    fun playAll() {
        // Plays presentedData from index 0, so during a search only the matching songs are queued.
        MusicUtil.playAllSpecial(1, 0L, presentedData, 0)
    }

    /**
     * position indexes presentedData; extra, when given, is sent as a click report.
     */
    fun playLocalSong(position: Int, songInfo: SongInfo, extra: Int? = null) {
        MLog.d(
            "BaseSongListViewModel",
            "[playLocalSong] originalData:${originalData.size} presentedData:${presentedData.size}"
        )
        // Matches by id and takes the first hit.
        val songInOriginalData = originalData.firstOrNull {
            it.id == songInfo.id
        }
        try {
            if (songInOriginalData != null) {
                // A song in originalData whose file no longer exists gets a banner and nothing
                // plays.
                if (EntityUtils.isExists(songInOriginalData.filePath)) {
                    val songInOriginalDataIndex = originalData.indexOf(songInOriginalData)
                    MLog.d(
                        "BaseSongListViewModel", "[playLocalSong] songInOriginalDataIndex:$songInOriginalDataIndex"
                    )
                    // Example: a search shows 2 of 50 songs, and tapping the second result plays
                    // from that song's place in all 50.
                    playFromList(originalData, songInOriginalDataIndex)

                    // 埋点
                    extra?.let {
                        ClickExpoReport(
                            extra, 0
                        ).report()
                    }
                } else {
                    BannerTips.showResourceBanner(StringRes.toast_local_song_file_deleted)
                }
            } else {
                MLog.d("BaseSongListViewModel", "[playLocalSong] songInPresentedIndex:$position")
                // A song that is not in originalData plays from presentedData at the tapped
                // position.
                playFromList(presentedData, position)
            }
        } catch (e: Exception) {
            MLog.e("BaseSongListViewModel", "[playLocalSong] $e")
            // Any exception above falls back to presentedData at position.
            playFromList(presentedData, position)
        }
    }

    fun playFromList(data: List<SongInfo>, position: Int) {
        MusicUtil.initPlayListAndPlayUsePos(1, 0L, data, position, 0)
    }

    override fun search(input: String) {
        searchInput = input
        // Empty input restores the full list.
        if (input.isEmpty()) {
            presentedData = originalData
        } else {
            val localSearchManager =
                InstanceManager.getInstance(InstanceManager.INSTANCE_LOCALSEARCH) as LocalSearchManager
            // Each query searches originalData, not the previous results, so narrowing and
            // widening a query both work.
            presentedData = localSearchManager.doSearch(input, originalData)
        }
    }

    companion object SongMatcher {

        /**
         * Example: a local song with qqSongId 123 and an online song with id 123 and the same type
         * match. A local song with qqSongId 0 never matches an online song.
         */
        fun SongInfo.isSameSong(currentPlayingSong: SongInfo): Boolean {
            return if (this.isLocalMusic && currentPlayingSong.isLocalMusic) {
                // 如果都是本地歌曲，根据key比较
                this.key == currentPlayingSong.key
            } else if (!this.isLocalMusic && !currentPlayingSong.isLocalMusic) {
                // 如果都是qq歌曲，根据songid比较
                this.id == currentPlayingSong.id
            } else {
                // 如果一个是本地歌曲，一个是qq歌曲，判断本地歌曲是从qq下载来的
                val songDownloaded = if (this.isLocalMusic) this else currentPlayingSong
                val playingSong = if (this.isLocalMusic) currentPlayingSong else this
                songDownloaded.qqSongId == playingSong.id && songDownloaded.qqSongId > 0 && songDownloaded.type == playingSong.type
            }
        }

    }

}
