/*
 * Holds Compose state for recently played albums: the album list, plus empty and error flags.
 * loadRecentAlbums(), also reached through refresh(), asks RecentPlayStore for the albums. On
 * success it stores the albums, sets empty from the folder list and clears error. On failure it
 * empties the album list and sets error. clearRecentAlbums() runs the clear-and-add use case with
 * an empty list, and on success shows a banner and reloads.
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
import com.tencent.qqmusic.core.folder.FolderInfo
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.usecase.mymusic.GetRecentPlayAlbums
import com.tencent.qqmusiclite.api.GlobalContext
import com.tencent.qqmusiclite.entity.Album
import com.tencent.qqmusiclite.usecase.recent.ClearAndAddRecentPlayAlbums
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.sync.Mutex

class FavorFoldersViewModel : ViewModel() {

    val tag = "FavorFoldersViewModel"
    val mutex = Mutex()
    val selectedIds = MutableStateFlow<Set<Int>>(emptySet())
    var albums by mutableStateOf(emptyList<Album>())
    var isRefreshing by mutableStateOf(false)
    var isLoading by mutableStateOf(false)
    var empty by mutableStateOf(false)
    var error by mutableStateOf(false)

    fun clearRecentAlbums() {
        // The callback is set on the shared use case instance before it is invoked. A new callback
        // object is built on each call.
        UseCaseProvider.clearAndAddRecentPlayAlbums.apply {
            callback = object : ClearAndAddRecentPlayAlbums.RecentPlayAlbumsCallback {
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
                    // Reload so albums and empty reflect the cleared store.
                    loadRecentAlbums()
                }

            }

        }(ClearAndAddRecentPlayAlbums.RecentPlayAlbumsParam(emptyList()))
    }

    fun loadRecentAlbums() {
        RecentPlayStore.loadRecentAlbums(object : GetRecentPlayAlbums.Callback {
            override fun onError(error: Throwable) {
                MLog.i(tag, "getRecentAlbums", error)
                // The album list is emptied on failure, so no stale albums show with the error,
                // while empty keeps its previous value.
                updateAlbums(emptyList())
                updateError(true)
            }

            override fun onSuccess(data: List<FolderInfo>, albums: List<Album>) {
                updateAlbums(albums)
                // empty comes from the FolderInfo list, not from the Album list that is stored.
                updateEmpty(data.isEmpty())
                updateError(false)
            }
        })
    }

    /**
     * Only reloads; it does not change isRefreshing.
     */
    fun refresh() {
        loadRecentAlbums()
    }

    private fun updateAlbums(albums: List<Album>) {
        this.albums = albums
    }

    private fun updateEmpty(empty: Boolean) {
        this.empty = empty
    }

    private fun updateError(error: Boolean) {
        this.error = error
    }
}
