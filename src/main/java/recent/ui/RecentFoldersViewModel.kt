/*
 * Holds the recently played folder list as Compose state and runs its load and delete-all flows.
 * loadFolders asks RecentPlayStore for the list and updates folders, isEmpty and hasError together
 * in its callback. deleteAll clears the stored folders through a use case; on success it shows a
 * banner and reloads so the screen matches the store. folders, isEmpty and hasError are written
 * only inside the load callbacks.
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
import com.tencent.qqmusic.usecase.mymusic.GetRecentPlayFolderList
import com.tencent.qqmusiclite.api.GlobalContext
import com.tencent.qqmusiclite.usecase.recent.ClearAndAddRecentPlayFolders
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.sync.Mutex

class RecentFoldersViewModel : ViewModel() {
    val tag = "RecentFoldersViewModel"

    private val mutex = Mutex()
    private val selectedIds = MutableStateFlow<Set<Int>>(emptySet())

    var folders by mutableStateOf<List<FolderInfo>>(emptyList())
        private set

    var isEditing by mutableStateOf(false)
        private set

    var isLoading by mutableStateOf(false)
        private set

    var isEmpty by mutableStateOf(false)
        private set

    var hasError by mutableStateOf(false)
        private set

    /**
     * Replaces the stored recent folders with an empty list. On success it shows a short banner
     * and reloads; on failure it shows a main-text banner and leaves folders as they were.
     */
    fun deleteAll() {
        val removeAllUseCase = UseCaseProvider.clearAndAddRecentPlayFolders

        val callback = object : ClearAndAddRecentPlayFolders.RecentPlayFoldersCallback {
            override fun onSuccess() {
                BannerTips.showShortText(
                    GlobalContext.context.getString(
                        StringRes.qq_music_delete_done_success
                    )
                )
                // The reload is what empties the on-screen list, because nothing sets folders
                // directly after a deletion.
                loadFolders()
            }

            override fun onError(error: Throwable) {
                BannerTips.showMainText(
                    GlobalContext.context.getString(
                        StringRes.music_circle_feed_delete_failed
                    )
                )
            }
        }

        // The callback is assigned before the invocation below so that this call's outcome reaches
        // the handlers above.
        removeAllUseCase.callback = callback
        removeAllUseCase(
            ClearAndAddRecentPlayFolders.RecentPlayFoldersParam(emptyList())
        )
    }

    fun loadFolders() {
        RecentPlayStore.loadRecentFolders(object : GetRecentPlayFolderList.Callback {
            override fun onSuccess(data: List<FolderInfo>) {
                folders = data
                // isEmpty separates a successful empty result from an error: data of size 0 gives
                // folders=[], isEmpty=true and hasError=false.
                isEmpty = data.isEmpty()
                hasError = false
            }

            override fun onError(error: Throwable) {
                MLog.i(tag, "getRecentFolder", error)
                // On failure the list is cleared and hasError is set, while isEmpty keeps whatever
                // value it had before.
                folders = emptyList()
                hasError = true
            }
        })
    }

    /**
     * Delegates entirely to loadFolders, so a refresh behaves the same as the first load.
     */
    fun refresh() {
        loadFolders()
    }
}
