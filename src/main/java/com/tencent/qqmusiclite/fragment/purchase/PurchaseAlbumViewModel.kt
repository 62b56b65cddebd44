/*
 * Holds the purchased-album list and its empty, error and enter-finished flags as Compose state,
 * so any composable that reads them recomposes when they change. refresh loads the albums through
 * PurchaseStore with one shared callback. It also registers a bus receiver under tag that reloads
 * on a matching event. The callback writes each result back through the private update methods,
 * and onCleared removes the receiver by the same tag.
 */
package com.tencent.qqmusiclite.fragment.purchase

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import app.data.entity.DigitalAlbum
import app.di.factory.PurchaseStore
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccommon.channelbus.ChannelBus
import com.tencent.qqmusiclite.usecase.purchase.GetPurchaseAlbums
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.sync.Mutex

class PurchaseAlbumViewModel : ViewModel(){

    val tag = "PurchaseAlbumViewModel"
    private val mutex = Mutex()
    private val selectedIds = MutableStateFlow(emptySet<Int>())
    private var _albums: List<DigitalAlbum> by mutableStateOf(emptyList())
    val albums: List<DigitalAlbum> get() = _albums
    private var _refreshing: Boolean by mutableStateOf(false)
    private var _isEmpty: Boolean by mutableStateOf(false)
    val isEmpty: Boolean get() = _isEmpty
    private var _hasError : Boolean by mutableStateOf(false)
    val hasError: Boolean get() = _hasError

    /**
     * Backed by Compose state, so flipping it moves the screen from Loading to the album page
     * without any other signal.
     */
    var enterFinished: Boolean
        get() = _enterFinished
        set(value) {
            _enterFinished = value
        }
    private var _enterFinished : Boolean by mutableStateOf(false)

    /**
     * Shared by every load. Success replaces the list, sets isEmpty from the list size and clears
     * the error. Failure empties the list and sets the error, but leaves isEmpty at its last
     * value.
     */
    private val callback = object : GetPurchaseAlbums.Callback {
        override fun onSuccess(data: List<DigitalAlbum>) {
            updateAlbums(data)
            updateEmpty(data.isEmpty())
            updateError(false)
        }

        override fun onError(error: Throwable) {
            MLog.i(tag, "onError")
            updateAlbums(emptyList())
            updateError(true)
        }

    }

    override fun onCleared() {
        super.onCleared()
        // Removes the receiver added in register, keyed by the same tag string.
        ChannelBus.instance.remove(tag)
    }

    private fun updateAlbums(list: List<DigitalAlbum>) {
        _albums = list
    }

    private fun updateEmpty(isEmpty: Boolean) {
        _isEmpty = isEmpty
    }

    private fun updateError(isError: Boolean) {
        _hasError = isError
    }

     fun loadAlbums(){
        PurchaseStore.loadPurchaseAlbums(callback)
    }

    fun refresh() {
        loadAlbums()
        register()
    }

    // Reloads the albums when event 70002 arrives on the bus
    fun register(){
        ChannelBus.instance.receive(tag) {
            when(it.eventId) {
                70002 -> {
                    loadAlbums()
                }
            }
        }
    }

}
