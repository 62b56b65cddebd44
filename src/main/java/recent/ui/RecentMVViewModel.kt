/*
 * Holds the recently played MV list as Compose state and runs its load and delete-all flows.
 * loadMvs fetches the list from RecentPlayStore and sets mvs, isEmpty and hasError together in its
 * callback. deleteAll runs the RemoveAllRecentMV use case; on success it shows a banner and
 * reloads the list. mvs, isEmpty and hasError are written only inside the load callbacks.
 */
package recent.ui

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import app.favorite.mv.MvFavorDto
import app.di.UseCaseProvider
import app.di.factory.RecentPlayStore
import app.res.StringRes
import app.ui.thread.BannerTips
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiclite.api.GlobalContext
import com.tencent.qqmusiclite.usecase.recent.GetRecentMV
import com.tencent.qqmusiclite.usecase.recent.RemoveAllRecentMV
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.sync.Mutex

class RecentMVViewModel : ViewModel() {
    val tag = "RecentMVViewModel"

    private val mutex = Mutex()
    private val selectedIds = MutableStateFlow<Set<Int>>(emptySet())

    var mvs by mutableStateOf<List<MvFavorDto.MvDetail>>(emptyList())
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
     * Removes every recent MV using a default Param. Success shows a short banner and reloads;
     * failure only shows a main-text banner.
     */
    fun deleteAll() {
        val removeAllUseCase = UseCaseProvider.removeAllRecentMV

        val callback = object : RemoveAllRecentMV.Callback {
            override fun onSuccess() {
                BannerTips.showShortText(
                    GlobalContext.context.getString(
                        StringRes.qq_music_delete_done_success
                    )
                )
                // The on-screen list empties only through this reload, not through a direct
                // assignment.
                loadMvs()
            }

            override fun onError(error: Throwable) {
                BannerTips.showMainText(
                    GlobalContext.context.getString(
                        StringRes.music_circle_feed_delete_failed
                    )
                )
            }
        }

        // Set before the invocation so that this call's result reaches the handlers above.
        removeAllUseCase.callback = callback
        removeAllUseCase(RemoveAllRecentMV.Param())
    }

    fun loadMvs() {
        RecentPlayStore.loadRecentMvs(object : GetRecentMV.Callback {
            override fun onSuccess(data: List<MvFavorDto.MvDetail>) {
                mvs = data
                // An empty successful result sets isEmpty=true and hasError=false, which tells it
                // apart from a failed load.
                isEmpty = data.isEmpty()
                hasError = false
            }

            override fun onError(error: Throwable) {
                MLog.i(tag, "getRecentMV", error)
                // Errors clear mvs and set hasError, while isEmpty is left unchanged.
                mvs = emptyList()
                hasError = true
            }
        })
    }

    /**
     * Same as loadMvs.
     */
    fun refresh() {
        loadMvs()
    }
}
