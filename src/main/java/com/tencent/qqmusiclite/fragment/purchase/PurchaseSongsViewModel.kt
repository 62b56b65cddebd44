/*
 * Holds the Compose state for a purchased-songs list: the sorted purchased songs, an empty flag, a
 * loading flag, the id of the song now playing and the ids of downloaded songs. loadAndRegister
 * starts both loads and hooks into player events and the channel bus. Results arrive through the
 * two use-case callbacks, which write the state that the getters expose. The sort order is saved
 * in MusicPreferences, and changing it requests the purchased songs again so that onSuccess sorts
 * them anew. onCleared removes the bus receiver and the player listener.
 */
package com.tencent.qqmusiclite.fragment.purchase

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import app.di.UseCaseProvider
import app.di.factory.PurchaseStore
import com.tencent.qqmusic.business.order.SortableViewModel
import com.tencent.qqmusic.business.order.sortedWithOrderType
import com.tencent.qqmusic.clean.UseCaseParam
import com.tencent.qqmusic.core.song.SongInfo
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.usecase.mymusic.GetDownloadSongList
import com.tencent.qqmusiccommon.appconfig.MusicPreferences
import com.tencent.qqmusiccommon.channelbus.ChannelBus
import com.tencent.qqmusiccommon.util.music.MusicEventHandleInterface
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper
import com.tencent.qqmusiclite.usecase.purchase.GetPurchaseSongs

class PurchaseSongsViewModel : ViewModel(), SortableViewModel {
    private val TAG = "PurchaseSongsViewModel"
    /**
     * Written by onSuccess (sorted), onError (cleared) and setSongs, and read through getSongs.
     */
    private val songs =
        mutableStateOf(emptyList<SongInfo>())
    private val empty =
        mutableStateOf(false)

    /**
     * Holds -1 when no current song is known.
     */
    private val currentSongId =
        mutableStateOf(
            -1L
        )

    /**
     * Ids of downloaded songs, replaced as a whole by downloadCallBack or setSongIds.
     */
    private val songIds =
        mutableStateOf(emptyList<Long>())

    private val loading = mutableStateOf(false)

    private val purchaseCallback =
        object : GetPurchaseSongs.Callback {
            override fun onError(error: Throwable) {
                MLog.i(TAG, "", error)
                songs.value =
                    emptyList()
                loading.value = true
            }

            override fun onSuccess(data: List<SongInfo>) {
                // Sorted with this view model's orderType at the moment the data arrives.
                songs.value = this@PurchaseSongsViewModel.sortedWithOrderType(
                    data
                )
                // Uses the unsorted list, since sorting does not change its size.
                empty.value = data.isEmpty()
                loading.value = false
            }
        }

    /**
     * onCleared must unregister this same instance.
     */
    private val callBackListener = MusicEventHandleInterface { event ->
        onPlayerEvent(event)
    }

    private val downloadCallBack = object : GetDownloadSongList.Callback {
        override fun onError(error: Throwable) {
            MLog.e(TAG, "", error)
        }

        override fun onSuccess(data: List<SongInfo>) {
            // Keeps only the ids, in the same order: three songs give three longs.
            songIds.value = data.map { it.id }
        }
    }

    /**
     * Starts from the saved preference, and the setter saves each new value. The setter does not
     * reload the list; onOrderTypeChanged does that.
     */
    override var orderType = MusicPreferences.getInstance().getPurchaseSongsSort()
        set(value) {
            field = value
            MusicPreferences.getInstance().setPurchaseSongsSort(value)
        }

    private fun onPlayerEvent(i: Int) {
        // refresh the current song id on these player events
        when (i) {
            // Events 201 and 202 read the player's current song, and a null song gives -1.
            201, 202 -> {
                val song = MusicPlayerHelper.getInstance().curSong
                currentSongId.value = song?.id ?: -1L
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        ChannelBus.instance.remove(TAG)
        // An exception from unregistering is logged so that it does not leave onCleared.
        try {
            MusicPlayerHelper.getInstance().unregisterEventHandleInterface(callBackListener)
        } catch (e: Exception) {
            MLog.e(TAG, e)
        }
    }

    fun getCurrentSongId(): Long {
        return currentSongId.value
    }

    fun getSongIds(): List<Long> {
        return songIds.value
    }

    fun loadDownloadSongs() {
        // This use case is shared, so its callback is replaced on every call.
        val getDownloadSongList = UseCaseProvider.downloadSongList
        getDownloadSongList.callback = downloadCallBack
        getDownloadSongList.invoke(
            DownloadSongListParam()
        )
    }

    fun isLoading(): Boolean {
        return loading.value
    }

    fun setSongIds(data: List<Long>) {
        songIds.value = data
    }

    fun registerPurchaseCallback() {
        PurchaseStore.loadPurchaseSongs(purchaseCallback)
    }

    fun getSongs(): List<SongInfo> {
        return songs.value
    }

    fun isEmpty(): Boolean {
        return empty.value
    }

    /**
     * Loads the downloaded ids first, then the purchased songs, then registers the listeners.
     */
    fun loadAndRegister() {
        loadDownloadSongs()
        registerPurchaseCallback()
        registerListeners()
    }

    fun registerListeners() {
        MusicPlayerHelper.getInstance().apply {
            registerEventHandleInterface(callBackListener)
            val currentSong = curSong
            // Takes the id from the player now instead of waiting for the next 201 or 202 event.
            currentSong?.let { setCurrentSongId(it.id) }
        }
        // Registered under TAG, the same key onCleared removes.
        ChannelBus.instance.receive(TAG) {
            // reload the purchased songs on this bus event
            if (it.eventId == 70003) {
                // Here the reload is called without passing purchaseCallback.
                PurchaseStore.loadPurchaseSongs()
            }
        }
    }

    fun setCurrentSongId(id: Long) {
        currentSongId.value = id
    }

    fun setEmpty(empty: Boolean) {
        this@PurchaseSongsViewModel.empty.value = empty
    }

    class DownloadSongListParam : UseCaseParam

    fun setLoading(loading: Boolean) {
        this@PurchaseSongsViewModel.loading.value = loading
    }

    fun setSongs(songs: List<SongInfo>) {
        this@PurchaseSongsViewModel.songs.value = songs
    }

    /**
     * Ignores newOrderType and requests the purchased songs again, so that onSuccess sorts them
     * with the current orderType.
     */
    override fun onOrderTypeChanged(newOrderType: Int) {
        registerPurchaseCallback()
    }
}
