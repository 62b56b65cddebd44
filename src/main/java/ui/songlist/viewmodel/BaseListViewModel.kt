/*
 * A base for list view models. It keeps the full source list in originalData and the list on
 * screen in presentedData, and subclasses implement load().
 */
package ui.songlist.viewmodel

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import com.tencent.qqmusic.core.song.SongInfo
import com.tencent.qqmusiclite.util.jetpack.PageState

abstract class BaseListViewModel<T> : ViewModel() {

    /**
     * 内部展示内容，可能为来源列表或者搜索结果
     */
    var presentedData: List<T> by mutableStateOf(emptyList())

    /**
     * 原始列表数据
     */
    var originalData: List<T> = emptyList()

    var pageState: PageState by mutableStateOf(PageState.Idle)

    var selectedSongs by mutableStateOf(arrayListOf<SongInfo>())

    /**
     * True only while pageState is PageState.Loading.
     */
    val isLoading: Boolean
        get() = pageState == PageState.Loading

    abstract fun load()

}
