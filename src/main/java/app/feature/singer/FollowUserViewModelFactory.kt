/*
 * Builds a FollowUserViewModel for one singer id and mid.
 */
package app.feature.singer

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.tencent.qqmusiclite.viewmodel.singer.FollowUserViewModel

class FollowUserViewModelFactory(
    private val singerId: Long,
    private val singerMid: String
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // modelClass is ignored, so the result is always a FollowUserViewModel whatever class is
        // requested.
        return FollowUserViewModel(singerId, singerMid) as T
    }
}
