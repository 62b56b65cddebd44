/*
 * Holds the state of an album detail screen. loadAlbum fetches the album by id, and the album
 * callback publishes it through LiveData. The callback then starts the favorite check, the fan
 * count and the comment count requests, and each of these reads the album's mid or id back from
 * that LiveData. Favorite status, formatted counts, the player's current song and the ids of
 * downloaded songs are Compose state for the UI. Each request sets its callback on the use case
 * from UseCaseProvider before invoking it. A player event listener registered in loadAlbum keeps
 * playingSong current, and onCleared removes it.
 */
package app.detail.vm

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.di.UseCaseProvider
import app.res.StringRes
import app.ui.thread.BannerTips
import com.tencent.qqmusic.clean.UseCaseParam
import com.tencent.qqmusic.core.song.SongInfo
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.usecase.mymusic.GetDownloadSongList
import com.tencent.qqmusiccommon.statistics.superset.reports.LikeFollowReport
import com.tencent.qqmusiccommon.util.music.MusicEventHandleInterface
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper
import com.tencent.qqmusiclite.api.GlobalContext
import com.tencent.qqmusiclite.entity.Album
import com.tencent.qqmusiclite.manager.FavorManager
import com.tencent.qqmusiclite.usecase.album.ChangeAlbumFav
import com.tencent.qqmusiclite.usecase.album.GetAlbum
import com.tencent.qqmusiclite.usecase.album.GetAlbumCommentCnt
import com.tencent.qqmusiclite.usecase.album.GetAlbumFans
import com.tencent.qqmusiclite.usecase.album.IsMyFavAlbum
import java.math.BigDecimal
import java.math.MathContext
import java.math.RoundingMode

class AlbumViewModel : ViewModel() {

    /**
     * Kept so that a later loadAlbum call and onCleared can cancel the request still in flight.
     */
    private var albumUseCase: GetAlbum? = null

    private val mutableAlbum = MutableLiveData<Album?>()
    val album: LiveData<Album?> = mutableAlbum

    /**
     * The album must be stored first, because checkFavorite, loadFansCount and loadCommentCount
     * read album.value to get its mid or id. hasError is cleared only on success. onError leaves
     * the previously loaded album in place.
     */
    private val albumCallback = object : GetAlbum.Callback {
        override fun onAlbumLoaded(album: Album) {
            mutableAlbum.value = album
            checkFavorite()
            loadFansCount()
            loadCommentCount()
            hasError = false
        }

        override fun onError(error: Throwable) {
            hasError = true
        }
    }

    var isFav by mutableStateOf<Boolean>(false)

    /**
     * Both counts hold the output of formatCount and stay "0" until their requests answer.
     */
    var commentCount by mutableStateOf<String>("0")

    var fansCount by mutableStateOf<String>("0")

    // Player state
    var playingSong by mutableStateOf<SongInfo>(SongInfo(-1, -1))
    /**
     * Ids of the songs returned by GetDownloadSongList, refreshed on every loadAlbum call.
     */
    var songIds by mutableStateOf<List<Long>>(emptyList())

    // lifecycle
    var albumId = -1L
        private set
    var isLoading by mutableStateOf<Boolean>(false)
    var hasError by mutableStateOf<Boolean>(false)
        private set

    /**
     * Cancels the pending album request and detaches the player listener. A failure while
     * unregistering is only logged.
     */
    override fun onCleared() {
        super.onCleared()
        albumUseCase?.cancel()
        try {
            MusicPlayerHelper.getInstance().unregisterEventHandleInterface(playerEventHandler)
        } catch (e: Exception) {
            MLog.e("AlbumViewModel", e)
        }
    }

    /**
     * Only commands 201 and 202 are handled. On either, playingSong takes the player's current
     * song. A null current song leaves the previous value.
     */
    private val playerEventHandler = MusicEventHandleInterface { command ->
        // Player events after which the current song is read again
        when (command) {
            201, 202 -> {
                MusicPlayerHelper.getInstance().curSong?.also {
                    playingSong = it
                }
            }
        }
    }

    /**
     * Errors are only logged, so isFav keeps its last value. Nothing is sent while no album or no
     * mid is loaded.
     */
    private fun checkFavorite() {
        UseCaseProvider.checkMyFavAlbum.let { useCase ->
            useCase.callback = object : IsMyFavAlbum.IsMyFavAlbumCallback {
                override fun onSuccess(isMyFav: Boolean) {
                    isFav = isMyFav
                }

                override fun onError(error: Throwable) {
                    MLog.i("AlbumViewModel", "", error)
                }
            }
            album.value?.mid?.also {
                useCase.invoke(IsMyFavAlbum.IsMyFavAlbumParam(mid = it))
            }
        }
    }

    /**
     * Adding is blocked once 2000 or more albums are saved: exactly 2000 shows one tip string and
     * more than 2000 shows the other. Removing is never blocked. Otherwise it requests the
     * opposite of isFav for this album's mid.
     */
    fun toggleFavorite() {
        val albums = FavorManager.albums
        if (albums.size >= 2000 && !isFav) {
            if (albums.size > 2000) {
                BannerTips.showBannerTyped(GlobalContext.getContext(), 1,
                    GlobalContext.getContext().getString(StringRes.tips_favor_album_over_size2))
            } else {
                BannerTips.showBannerTyped(GlobalContext.getContext(), 1,
                    GlobalContext.getContext().getString(StringRes.tips_favor_album_over_size))
            }
            return
        }
        UseCaseProvider.changeAlbumFav.let {
            it.callback = object : ChangeAlbumFav.Callback {
                // isFav still holds the state from before the change, so isFav true means the
                // album was just removed. The text and the report op follow from that: 1 for
                // removal, 0 for adding. checkFavorite then refreshes isFav, and the fan count and
                // FavorManager's album list are reloaded.
                override fun onSuccess() {
                    val op = if (isFav) { 1 } else { 0 }
                    BannerTips.showShortText(
                        if (isFav) {
                            "已取消收藏"
                        } else {
                            "添加收藏成功"
                        }
                    )
                    LikeFollowReport(2,op ,"",album.value?.id.toString() ,"album").report()
                    checkFavorite()
                    loadFansCount()
                    FavorManager.loadFavAlbums()
                }

                override fun onError(error: Throwable) {
                    // Same rule as onSuccess: op is 3 when a removal failed and 2 when adding
                    // failed, and the error text is added to the report.
                    val op = if (isFav) { 3 } else { 2 }
                    BannerTips.showMainText(
                        if (isFav) {
                            "取消收藏失败，请重试"
                        } else {
                            "添加收藏失败，请重试"
                        }
                    )
                    LikeFollowReport(2,op ,"",album.value?.id.toString() ,"album", error.toString()).report()
                }
            }
            album.value?.mid?.also { mid ->
                it.invoke(ChangeAlbumFav.Param(mids = listOf(mid), fav = !isFav))
            }
        }
    }

    /**
     * Sends the album's numeric id as a string, while the fan count sends its mid. Errors are
     * ignored, so commentCount keeps its value.
     */
    private fun loadCommentCount() {
        val useCase = UseCaseProvider.albumCommentCnt
        useCase.callback = object : GetAlbumCommentCnt.Callback {
            override fun onCommentCountLoaded(cnt: Long) {
                commentCount = formatCount(cnt)
            }

            override fun onError(error: Throwable) {

            }
        }
        album.value?.let {
            useCase.invoke(GetAlbumCommentCnt.Param(it.id.toString()))
        }
    }

    /**
     * A failure shows a network-error banner and leaves fansCount unchanged.
     */
    private fun loadFansCount() {
        val useCase = UseCaseProvider.albumFans
        useCase.callback = object : GetAlbumFans.AlbumFansCallback {
            override fun onFansCount(fansCount: Long) {
                this@AlbumViewModel.fansCount = formatCount(fansCount)
            }

            override fun onError(error: Throwable) {
                BannerTips.showMainText("网络错误")
            }

        }
        album.value?.mid?.also {
            useCase.invoke(GetAlbumFans.AlbumFansParam(mid = listOf(it)))
        }
    }

    /**
     * Counts above 10000 become a value in units of 万. The precision is the digit count of cnt /
     * 10000 plus one, which usually leaves one decimal. For example, 123456 gives 12 (two digits),
     * so the precision is 3 and 12.3456 rounds half-up to "12.3万". 10000 and below are printed as
     * they are.
     */
    private fun formatCount(cnt: Long): String {
        return if (cnt > 10000) {
            val n: Int = ((cnt / 10000).toString().length) + 1
            BigDecimal(cnt).divide(BigDecimal(10000), MathContext(n, RoundingMode.HALF_UP)).toString() + "万"
        } else {
            cnt.toString()
        }
    }

    /**
     * Returns null and logs when no album is loaded or when the index is at or past the end of the
     * song list.
     */
    fun getSongAt(index: Int): SongInfo? {
        val songs = album.value?.songs
        if (songs == null) {
            MLog.w("AlbumViewModel", "NO DATA")
            return null
        }

        if (index >= songs.size) {
            MLog.e("AlbumViewModel", "invalid index: $index, ${songs.size}")
            return null
        }

        return songs[index]
    }

    /**
     * The earlier album request is cancelled before the shared use case gets this callback and the
     * new id. playingSong is filled from the player right away, because the listener only reacts
     * to later events.
     */
    fun loadAlbum(albumId: Long) {
        this.albumId = albumId
        loadDownloadSongs()
        albumUseCase?.cancel()
        val getAlbum = UseCaseProvider.album
        getAlbum.callback = albumCallback
        getAlbum.invoke(GetAlbum.Param(albumId))
        albumUseCase = getAlbum

        MusicPlayerHelper.getInstance().registerEventHandleInterface(playerEventHandler)
        MusicPlayerHelper.getInstance().curSong?.let {
            playingSong = it
        }
    }

    /**
     * Request object with no fields, passed to GetDownloadSongList.
     */
    class DownloadSongListParam : UseCaseParam

    fun loadDownloadSongs() {
        val getSongList = UseCaseProvider.downloadSongList
        getSongList.callback = downloadSongsCallback
        getSongList.invoke(DownloadSongListParam())
    }

    /**
     * Declared after loadDownloadSongs but created in the constructor, so it exists before any
     * load can run.
     */
    private val downloadSongsCallback = object : GetDownloadSongList.Callback {
        override fun onSuccess(data: List<SongInfo>) {
            songIds = data.map { it.id }
        }

        override fun onError(error: Throwable) {
            MLog.e("AlbumViewModel", "", error)
        }
    }

    companion object
}
