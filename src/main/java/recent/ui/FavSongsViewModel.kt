/*
 * Holds Compose state for a recent-play song screen: the recent songs, an empty flag, the id of
 * the song now playing and the ids of downloaded songs. start() fires both loads, registers a
 * player listener and seeds currentSongId, and onCleared() unregisters that listener. Recent songs
 * come from RecentPlayStore in the order given by orderType, which is also written to
 * MusicPreferences. Each use case is run by first setting its callback on the shared
 * UseCaseProvider instance and then invoking it with a param. Clearing or removing songs shows a
 * banner and, on success, reloads the list so the state follows the store.
 */
package recent.ui

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import app.di.UseCaseProvider
import app.di.factory.RecentPlayStore
import app.res.StringRes
import app.ui.thread.BannerTips
import com.tencent.qqmusic.business.order.SortableViewModel
import com.tencent.qqmusic.core.song.SongInfo
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.usecase.mymusic.GetDownloadSongList
import com.tencent.qqmusic.usecase.mymusic.GetRecentPlaySongList
import com.tencent.qqmusic.usecase.mymusic.RemoveRecentPlaySongList
import com.tencent.qqmusiccommon.appconfig.MusicPreferences
import com.tencent.qqmusiccommon.util.music.MusicEventHandleInterface
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper
import com.tencent.qqmusiclite.api.GlobalContext
import com.tencent.qqmusiclite.usecase.recent.ClearAndAddRecentPlaySongs

class FavSongsViewModel : ViewModel(), SortableViewModel {

    private val tag = "MyFavSongsViewModel"

    /**
     * Replaced as a whole on each successful load; a failed load keeps the previous list and empty
     * flag.
     */
    var songs by mutableStateOf(emptyList<SongInfo>())
    var empty by mutableStateOf(false)
    /**
     * -1 means no song is known to be playing; set by start() and by player events 201 and 202.
     */
    var currentSongId by mutableStateOf(-1L)
    /**
     * Filled by downloadCallback with the id of each downloaded song; unchanged if that load
     * fails.
     */
    var songIds by mutableStateOf(emptyList<Long>())

    /**
     * The starting value is read from MusicPreferences when the view model is built. The setter
     * writes every new value to both the backing field and MusicPreferences.recentSongsSort.
     */
    override var orderType = MusicPreferences.getInstance().recentSongsSort
        set(newOrderType) {
            field = newOrderType
            MusicPreferences.getInstance().recentSongsSort = newOrderType
        }

    /**
     * One callback object shared by every clear call; only success triggers a reload.
     */
    private val clearCallback = object : ClearAndAddRecentPlaySongs.Callback {
        override fun onError(error: Throwable) {
            BannerTips.showMainText(
                GlobalContext.context.getString(
                    StringRes.music_circle_feed_delete_failed,
                )
            )
        }

        override fun onSuccess() {
            BannerTips.showShortText(
                GlobalContext.context.getString(
                    StringRes.qq_music_delete_done_success,
                )
            )
            // Reloading makes songs and empty match the store after the clear.
            loadRecentSongs()
        }
    }

    /**
     * Failures are only logged, so songIds keeps its last value.
     */
    private val downloadCallback = object : GetDownloadSongList.Callback {
        override fun onError(error: Throwable) {
            MLog.e(tag, "", error)
        }

        override fun onSuccess(data: List<SongInfo>) {
            songIds = data.map { it.id }
        }
    }

    /**
     * The callback must be assigned before the invoke call, because it is set on the shared use
     * case instance. The param is an empty list, so no songs are passed for adding back.
     */
    fun clearRecentSongs() {
        UseCaseProvider.clearAndAddRecentPlaySongs.apply {
            callback = clearCallback
        }(ClearAndAddRecentPlaySongs.Param(emptyList()))
    }

    /**
     * Builds a new callback on each call. Banner type 1 is passed on failure and 0 on success.
     */
    fun removeRecentSong(songInfo: SongInfo) {
        UseCaseProvider.removeRecentPlaySongList.apply {
            callback = object : RemoveRecentPlaySongList.Callback {
                override fun onError(error: Throwable) {
                    BannerTips.showBannerTyped(
                        GlobalContext.context,
                        1,
                        GlobalContext.context.getString(
                            StringRes.qq_music_delete_songs_failed,
                        ),
                    )
                    MLog.i(tag, "", error)
                }

                override fun onSuccess(data: List<SongInfo>) {
                    BannerTips.showBannerTyped(
                        GlobalContext.context,
                        0,
                        GlobalContext.context.getString(
                            StringRes.qq_music_delete_songs_success,
                        ),
                    )
                    // Reload so the removed song drops out of songs.
                    loadRecentSongs()
                }
            }
        }(RemoveRecentPlaySongList.Param(listOf(songInfo)))
    }

    fun loadDownloadedSongs() {
        UseCaseProvider.downloadSongList.apply {
            callback = downloadCallback
        }(EmptyUseCaseParam())
    }

    fun loadRecentSongs() {
        // Reads orderType at call time, so a changed sort applies only from the next load.
        RecentPlayStore.loadRecentSongs(orderType, object : GetRecentPlaySongList.Callback {
            override fun onError(error: Throwable) {
                MLog.i(tag, "", error)
                BannerTips.showBannerTyped(
                    GlobalContext.context,
                    1,
                    GlobalContext.context.getString(
                        StringRes.qq_music_toast_get_folders_error,
                    ),
                )
            }

            override fun onSuccess(data: List<SongInfo>) {
                updateSongs(data)
                // empty is true exactly when the loaded list has no songs.
                updateEmpty(data.isEmpty())
            }
        })
    }

    /**
     * Both loads run asynchronously through callbacks. If the player has no current song,
     * currentSongId stays at its previous value, -1 at first.
     */
    fun start() {
        loadDownloadedSongs()
        loadRecentSongs()
        // playerListener is declared further down, but property initializers run during
        // construction, so it is set before start() can be called.
        MusicPlayerHelper.getInstance().registerEventHandleInterface(playerListener)
        MusicPlayerHelper.getInstance().curSong?.let {
            currentSongId = it.id
        }
    }

    private val playerListener = MusicEventHandleInterface { handlePlayerEvent(it) }

    private fun handlePlayerEvent(event: Int) {
        // Player events after which the current song is read again
        if (event == 201 || event == 202) {
            // Falls back to -1 when the player has no current song.
            currentSongId = MusicPlayerHelper.getInstance().curSong?.id ?: -1
        }
    }

    private fun updateSongs(songs: List<SongInfo>) {
        this.songs = songs
    }

    private fun updateEmpty(empty: Boolean) {
        this.empty = empty
    }

    override fun onCleared() {
        super.onCleared()
        try {
            // Exceptions are caught and logged so that onCleared finishes.
            MusicPlayerHelper.getInstance().unregisterEventHandleInterface(playerListener)
        } catch (e: Exception) {
            MLog.e(tag, e)
        }
    }

    override fun onOrderTypeChanged(orderType: Int) {
        // The argument is ignored: the reload uses the stored orderType, so orderType must be set
        // first.
        loadRecentSongs()
    }
}
