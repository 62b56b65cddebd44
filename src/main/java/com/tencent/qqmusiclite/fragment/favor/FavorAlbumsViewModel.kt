/*
 * Holds Compose state for a list of favourite albums, loaded either from the global FavorManager
 * or, when useFavorManager is false, fetched for singerMid. loadAlbums picks the source, and each
 * result passes through doSearch, which filters it by the current keyword before publishing
 * albums. register subscribes to ChannelBus under tag to reload on certain events, and onCleared
 * removes that subscription.
 */
package com.tencent.qqmusiclite.fragment.favor

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.tencent.qqmusic.business.local.localsearch.LocalSearchManager
import com.tencent.qqmusiccommon.channelbus.ChannelBus
import com.tencent.qqmusiccommon.channelbus.Event
import com.tencent.qqmusiclite.entity.Album
import com.tencent.qqmusiclite.manager.FavorManager
import com.tencent.qqmusiclite.usecase.album.GetMyFavAlbum
import app.res.InstanceManager
import app.data.entity.AlbumParser
import app.data.entity.SearchResultResponse
import app.di.factory.EncryptedUinLoader
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex

class FavorAlbumsViewModel : ViewModel() {
    private val tag = "FavorAlbumsViewModel"

    // 是否使用全局收藏数据
    var useFavorManager = true

    // 如果不是，该值有意义
    var singerMid = ""

    private val mutex = Mutex()

    var albums by mutableStateOf<List<Album>>(listOf())
        private set

    var loading by mutableStateOf(false)
        private set

    var hasError by mutableStateOf(false)
        private set

    var refreshing by mutableStateOf(false)

    var keyword by mutableStateOf("")

    /**
     * Full unfiltered list for singer mode; doSearch filters from this, so albums can be narrowed
     * without losing the original.
     */
    private var allAlbums = listOf<Album>()

    private val favorCallback = object : GetMyFavAlbum.MyFavAlbumCallback {
        override fun onError(error: Throwable) {
            hasError = true
            albums = emptyList()
        }

        override fun onSuccess(albums: List<Album>) {
            this@FavorAlbumsViewModel.albums = emptyList()
            this@FavorAlbumsViewModel.albums = albums
            // doSearch re-reads FavorManager.albums rather than this argument, then filters it by
            // the current keyword.
            doSearch(keyword)
            // Here albums is the callback parameter, so loading reflects the unfiltered list until
            // doSearch's coroutine sets it again.
            loading = albums.isEmpty()
            hasError = false
        }
    }

    override fun onCleared() {
        super.onCleared()
        ChannelBus.instance.remove(tag)
    }

    fun doSearch(input: String) {
        keyword = input
        viewModelScope.launch {
            // An empty input keeps the whole list; anything else is narrowed by
            // LocalSearchManager.
            var target = if (useFavorManager) FavorManager.albums else allAlbums
            if (input.isNotEmpty()) {
                target = (InstanceManager.getInstance(InstanceManager.INSTANCE_LOCALSEARCH) as LocalSearchManager).doSearchAlbum(input, target)
            }
            this@FavorAlbumsViewModel.albums = target
            // loading is tied to emptiness, so a search with no matches also leaves loading true.
            loading = albums.isEmpty()
        }
    }

    /**
     * A null response or songList gives an empty list; otherwise each entry yields one Album from
     * its own AlbumParser.
     */
    private fun parseAlbums(response: SearchResultResponse?): List<Album> {
        val paramVector = arrayListOf<Album>()
        response?.let {
            it.songList?.let { songList ->
                for (baseInfo in songList) {
                    val parser = AlbumParser()
                    parser.parse(baseInfo)
                    paramVector.add(parser.parseAlbum())
                }
            }
        }
        return paramVector
    }

    fun loadAlbums() {
        if (useFavorManager) {
            FavorManager.loadFavAlbums(favorCallback)
        } else {
            loadSingerFavorAlbums()
        }
    }

    fun loadSingerFavorAlbums() {
        // The callback stores the parsed list, then doSearch reapplies the keyword to it.
        EncryptedUinLoader().fetchUin(singerMid) { response ->
            allAlbums = parseAlbums(response)
            albums = allAlbums
            doSearch(keyword)
            loading = albums.isEmpty()
        }
    }

    fun refresh() {
        loadAlbums()
        register()
    }

    fun register() {
        ChannelBus.instance.receive(tag) { event: Event ->
            when (event.eventId) {
                10007,
                10008,
                10403 -> {
                    // Reloads only when no keyword is set, so an active search result is not
                    // replaced.
                    if (keyword.isEmpty()) {
                        loadAlbums()
                    }
                }
            }
        }
    }
}
