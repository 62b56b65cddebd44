/*
 * Keeps Compose-observable state for a paged list of favorite MVs, loaded through FavorManager
 * callbacks and filtered locally by a keyword. reload resets paging, fetches page one and
 * subscribes to bus events that refetch page one while no search is active. loadNextPage appends
 * further pages of 100 items through mergeResult, which also writes the merged list into
 * FavorManager.favorMvInfo. Searches read that cached list rather than favorMvList, so the cache
 * is what a filter sees. isRequesting keeps page requests from overlapping.
 */
package com.tencent.qqmusiclite.fragment.favor

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.res.InstanceManager
import app.favorite.mv.MvFavorDto.MvDetail
import app.data.entity.MvList
import com.tencent.qqmusic.business.local.localsearch.LocalSearchManager
import com.tencent.qqmusiccommon.channelbus.ChannelBus
import com.tencent.qqmusiccommon.channelbus.Event
import com.tencent.qqmusiclite.manager.FavorManager
import com.tencent.qqmusiclite.usecase.favormv.GetFavorMV
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex

class FavorMVViewModel : ViewModel() {

    /**
     * Key for both the bus subscription in registerEventReceiver and its removal in onCleared, so
     * the two must stay equal.
     */
    private val channelName = "FavorFoldersViewModel"
    private val mutex = Mutex()

    /**
     * Only reset inside this class; loadNextPage fetches once loadedIndex + 1 reaches currentPage
     * * 100.
     */
    var loadedIndex: Int = 0
    var firstLoad = true
    var lastQuery = ""

    var favorMvList: List<MvDetail> by mutableStateOf(emptyList())
        private set
    var isEmpty: Boolean by mutableStateOf(false)
        private set
    var isLoading: Boolean by mutableStateOf(false)
        private set

    var hasError: Boolean by mutableStateOf(false)

    var totalCount: Int by mutableStateOf(0)
    var currentPage: Int by mutableStateOf(1)
    var isRequesting: Boolean by mutableStateOf(false)
    var searchKeyword: String by mutableStateOf("")

    /**
     * Drops the receiver registered under channelName so bus events stop reaching this ViewModel
     * after it is cleared.
     */
    override fun onCleared() {
        super.onCleared()
        ChannelBus.instance.remove(channelName)
    }

    private fun resetPaging() {
        currentPage = 1
        loadedIndex = 0
    }

    /**
     * Copies into a new list so the state gets a new object and observers recompose. A null mvList
     * or null mvInfoList keeps the current items: 100 shown plus a page of 50 gives 150.
     */
    private fun mergeResult(mvList: MvList?) {
        val currentList = ArrayList<MvDetail>()
        currentList.addAll(favorMvList)
        mvList?.mvInfoList?.let {
            currentList.addAll(it)
        }
        favorMvList = currentList

        val mvFavor = FavorManager.favorMvInfo
        // Keeps the cache in step with the merged list, because search reads the cache.
        mvFavor?.mvInfoList = currentList
    }

    /**
     * An empty input restores the whole cached list. Any other input filters that list through
     * LocalSearchManager and sets isEmpty from the result.
     */
    fun search(searchInput: String) {
        searchKeyword = searchInput
        viewModelScope.launch {
            if (searchInput.isEmpty()) {
                val foldersTemp = FavorManager.favorMvInfo
                val datalist = foldersTemp?.mvInfoList
                if (datalist.isNullOrEmpty()) {
                    favorMvList = emptyList()
                    isEmpty = true
                    totalCount = 0
                } else {
                    val folders = FavorManager.favorMvInfo
                    if (folders != null) {
                        isEmpty = false
                        favorMvList = folders.mvInfoList
                        // totalCount comes from the cached object's id field, the same source
                        // loadFirstPage uses.
                        totalCount = folders.id
                    }
                }
            } else {
                // 73 is the local search manager instance
                val localSearchManager =
                    InstanceManager.getInstance(73) as LocalSearchManager
                val availableList = FavorManager.favorMvInfo?.mvInfoList
                val searchList = localSearchManager.doSearchMV(searchInput, availableList)
                favorMvList = searchList
                isEmpty = favorMvList.isEmpty()
            }
        }
    }

    fun loadFirstPage() {
        FavorManager.loadFavorMv(
            mvId = currentPage,
            callback = object : GetFavorMV.GetFavorMVCallback {
                override fun onSuccess(mvList: MvList) {
                    val datalist = mvList?.mvInfoList
                    if (mvList == null || datalist.isNullOrEmpty()) {
                        favorMvList = emptyList()
                        isEmpty = true
                        totalCount = 0
                    } else {
                        isEmpty = false
                        favorMvList = datalist
                        totalCount = mvList.id

                        // Re-applies the current keyword so a refresh keeps an active filter. With
                        // an empty keyword it re-reads FavorManager's cache.
                        search(searchKeyword)
                    }
                    isRequesting = false
                    isLoading = false
                }

                override fun onError(error: Throwable) {
                    favorMvList = emptyList()
                    isRequesting = false
                    isLoading = true
                }
            },
        )
    }

    fun loadNextPage() {
        viewModelScope.launch {
            // Example: currentPage 1, totalCount 250 and loadedIndex 99 gives 100 >= 100 and 100 <
            // 250, so page 2 is fetched. With totalCount 100 nothing is fetched.
            if (loadedIndex + 1 >= currentPage * 100 && currentPage * 100 < totalCount && !isRequesting) {
                // Set before the page changes so a second call made while this request runs fails
                // the !isRequesting check.
                isRequesting = true
                incrementPage()
                if (currentPage > 1) {
                    FavorManager.loadFavorMv(
                        mvId = currentPage,
                        callback = object : GetFavorMV.GetFavorMVCallback {
                            override fun onSuccess(mvList: MvList) {
                                mergeResult(mvList)
                                isRequesting = false
                                isLoading = false
                            }

                            override fun onError(error: Throwable) {
                                isRequesting = false
                                isLoading = true
                            }
                        },
                    )
                } else {
                    isRequesting = false
                }
            }
        }
    }

    private fun incrementPage() {
        currentPage += 1
    }

    /**
     * Paging is reset before the fetch so loadFirstPage requests page 1. isRequesting stays true
     * until a callback clears it.
     */
    fun reload() {
        resetPaging()
        isRequesting = true
        loadFirstPage()
        registerEventReceiver()
    }

    internal fun registerEventReceiver() {
        ChannelBus.instance.receive(channelName) { msg: Event ->
            // Reload on these bus events unless a search is active
            when (msg.eventId) {
                10011,
                10012,
                10013,
                -> {
                    if (searchKeyword.isEmpty()) {
                        loadFirstPage()
                    }
                }
            }
        }
    }
}
