/*
 * Holds the folder list shown by a Compose screen, with each value kept in snapshot state so the
 * UI recomposes when it changes. load() picks the source. In favor mode it asks FavorManager for
 * collected folders through a callback and subscribes to bus events under tag. Otherwise it
 * fetches the albums for singerId and converts them into folders. Each result path ends in
 * doSearch, which filters the chosen source by the current keyword, and onCleared drops the bus
 * subscription.
 */
package com.tencent.qqmusiclite.fragment.favor

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.res.InstanceManager
import app.data.entity.FolderInfoResponse
import app.data.entity.SearchResultResponse
import app.di.factory.EncryptedUinLoader
import com.tencent.qqmusic.business.local.localsearch.LocalSearchManager
import com.tencent.qqmusic.core.folder.FolderInfo
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.usecase.mymusic.GetMyCollectFolderList
import com.tencent.qqmusiccommon.channelbus.ChannelBus
import com.tencent.qqmusiccommon.channelbus.Event
import com.tencent.qqmusiclite.manager.FavorManager
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex

class FavorFoldersViewModel : ViewModel() {
    val tag = "FavorFoldersViewModel"
    var favorMode = true
    var singerId = ""
    val mutex = Mutex()
    private val _folders = mutableStateOf(emptyList<FolderInfo>())
    private val _empty = mutableStateOf(false)
    private val _loading = mutableStateOf(false)
    private val _refreshing = mutableStateOf(false)
    private val _keyword = mutableStateOf("")
    private var allFolders = emptyList<FolderInfo>()

    /**
     * onSuccess briefly shows folderList, but doSearch then replaces it with FavorManager.folders
     * filtered by keyword, not with folderList itself.
     */
    private val folderCallback = object : GetMyCollectFolderList.Callback {
        override fun onSuccess(folderList: List<FolderInfo>) {
            folders = emptyList()
            folders = folderList
            doSearch(keyword)
            // This reflects the unfiltered list; the coroutine in doSearch sets empty again from
            // the filtered result.
            empty = folderList.isEmpty()
            loading = false

        }

        override fun onError(error: Throwable) {
            MLog.i(tag, "onError")
            folders = emptyList()
            loading = true
        }
    }

    override fun onCleared() {
        super.onCleared()
        ChannelBus.instance.remove(tag)
    }

    /**
     * The keyword is stored before filtering so the bus handler in register sees a search as
     * active at once.
     */
    fun doSearch(input: String) {
        this.keyword = input
        viewModelScope.launch {
            // Favor mode filters the manager's folders; singer mode filters the converted albums
            // cached in allFolders.
            val fs = if (favorMode) FavorManager.folders else allFolders
            // An empty keyword shows the whole source list unchanged.
            if (input.isEmpty()) {
                folders = fs
            } else {
                // 73 is the local search instance
                val lsm = InstanceManager.getInstance(73) as LocalSearchManager
                folders = lsm.doSearchFolder(input, fs)
            }
            empty = folders.isEmpty()
        }
    }

    fun fetchFavorFolders() {
        FavorManager.loadCollectFolders(folderCallback)
    }

    fun load() {
        if (favorMode) {
            fetchFavorFolders()
            register()
        } else {
            loadSingerFolders()
        }
    }

    fun loadSingerFolders() {
        // allFolders is cached so later searches can filter it without refetching; doSearch then
        // reapplies any keyword typed before the fetch returned.
        EncryptedUinLoader().fetchUinFresh(singerId) { uin: SearchResultResponse ->
            allFolders = toFolderInfos(uin)
            folders = allFolders
            empty = folders.isEmpty()
            doSearch(keyword)
        }
    }

    /**
     * A null response or null albumList yields an empty list, so empty becomes true.
     */
    private fun toFolderInfos(response: SearchResultResponse?): List<FolderInfo> {
        val infos = ArrayList<FolderInfo>()
        val list = response?.albumList
        list?.let {
            for (album in it) {
                val resp = FolderInfoResponse()
                resp.parse(album)
                infos.add(resp.toFolderInfo())
            }
        }
        return infos
    }

    fun register() {
        // The subscription is keyed by tag, the same key onCleared removes.
        ChannelBus.instance.receive(tag) { event: Event ->
            // Reload on these bus events unless a search is active
            when (event.eventId) {
                10006, 10009, 10402 -> {
                    if (keyword.isEmpty()) fetchFavorFolders()
                }
            }
        }
    }

    /**
     * The setter is private so only this class changes the list, while keyword stays publicly
     * settable.
     */
    var folders: List<FolderInfo>
        get() = _folders.value
        private set(value) {
            _folders.value = value
        }
    var empty: Boolean
        get() = _empty.value
        private set(value) {
            _empty.value = value
        }
    var keyword: String
        get() = _keyword.value
        set(value) {
            _keyword.value = value
        }

    var loading: Boolean
        get() = _loading.value
        private set(value) {
            _loading.value = value
        }

    var refreshing: Boolean
        get() = _refreshing.value
        set(value) {
            _refreshing.value = value
        }
}
