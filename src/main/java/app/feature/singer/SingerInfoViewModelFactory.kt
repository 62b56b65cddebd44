/*
 * Builds a SingerInfoViewModel with the given singerId and singerMid whatever class is requested,
 * so the cast holds only for that class.
 */
package app.feature.singer

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * @description 歌手信息ViewModel Factory
 */
class SingerInfoViewModelFactory(
    private val singerId: Long,
    private val singerMid: String
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return SingerInfoViewModel(singerId, singerMid) as T
    }
}
