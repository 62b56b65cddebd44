/*
 * Keeps an in-memory copy of purchased songs and digital albums, each loaded through a use case
 * taken from UseCaseProvider. A load cancels the previously started task of its kind, attaches a
 * wrapping callback and starts the use case. The wrapper stores the result, or an empty list on
 * error, toggles purchaseStateFlow, sends PURCHASE_TOTAL_CHANGE on ChannelBus and then forwards to
 * the caller's callback. Observers can follow changes by collecting getPurchaseState() or by
 * listening on the bus.
 */
package app.di.factory

import app.data.entity.DigitalAlbum
import app.di.UseCaseProvider
import com.tencent.qqmusic.core.song.SongInfo
import com.tencent.qqmusiccommon.channelbus.ChannelBus
import com.tencent.qqmusiccommon.channelbus.Event
import com.tencent.qqmusiclite.usecase.purchase.GetPurchaseAlbums
import com.tencent.qqmusiclite.usecase.purchase.GetPurchaseSongs
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

object PurchaseStore {
    /**
     * Holds the most recently started song task so that the next load can cancel it.
     */
    private var purchaseSongsTask: GetPurchaseSongs? = null
    private var purchaseAlbumsTask: GetPurchaseAlbums? = null
    var purchasedSongs: List<SongInfo> = emptyList()
        private set
    var purchasedAlbums: List<DigitalAlbum> = emptyList()
        private set

    // Flipped on every load result so collectors are notified of a change
    val purchaseStateFlow: MutableStateFlow<Boolean> = MutableStateFlow(false)

    /**
     * The wrapped callback is named onSuccess but also receives errors. The store is updated and
     * observers are notified before it runs, so it already sees the new list.
     */
    class PurchaseSongsCallback(val onSuccess: GetPurchaseSongs.Callback?) :
        GetPurchaseSongs.Callback {
        override fun onError(error: Throwable) {
            purchasedSongs = emptyList()
            purchaseStateFlow.value = !purchaseStateFlow.value
            ChannelBus.instance.send(Event(ChannelBus.PURCHASE_TOTAL_CHANGE))
            onSuccess?.onError(error)
        }

        override fun onSuccess(data: List<SongInfo>) {
            purchasedSongs = data
            purchaseStateFlow.value = !purchaseStateFlow.value
            ChannelBus.instance.send(Event(ChannelBus.PURCHASE_TOTAL_CHANGE))
            onSuccess?.onSuccess(data)
        }

    }

    /**
     * Follows the same sequence as PurchaseSongsCallback, applied to the album list.
     */
    class PurchaseAlbumsCallback(val onSuccess: GetPurchaseAlbums.Callback?) :
        GetPurchaseAlbums.Callback {
        override fun onError(error: Throwable) {
            purchasedAlbums = emptyList()
            purchaseStateFlow.value = !purchaseStateFlow.value
            ChannelBus.instance.send(Event(ChannelBus.PURCHASE_TOTAL_CHANGE))
            onSuccess?.onError(error)
        }

        override fun onSuccess(data: List<DigitalAlbum>) {
            purchasedAlbums = data
            purchaseStateFlow.value = !purchaseStateFlow.value
            ChannelBus.instance.send(Event(ChannelBus.PURCHASE_TOTAL_CHANGE))
            onSuccess?.onSuccess(data)
        }
    }

    fun getPurchaseState(): StateFlow<Boolean> {
        return purchaseStateFlow
    }

    /**
     * Empties both lists without toggling the flow or sending a bus event.
     */
    fun clear() {
        purchasedSongs = emptyList()
        purchasedAlbums = emptyList()
    }

    /**
     * For example, 3 songs and 2 albums give 5.
     */
    fun getPurchaseCount(): Int {
        return purchasedSongs.size + purchasedAlbums.size
    }

    fun reload() {
        loadPurchaseSongs()
        loadPurchaseAlbums()
    }

    /**
     * Synchronized on the PurchaseStore object, so the cancel-and-start steps of album and song
     * loads never interleave.
     */
    @Synchronized
    fun loadPurchaseAlbums(onSuccess: GetPurchaseAlbums.Callback? = null) {
        // A caller gets a non-empty cached list at once, then gets a result again from the wrapper
        // when the new request completes.
        if (purchasedAlbums.isNotEmpty() && onSuccess != null) {
            onSuccess.onSuccess(purchasedAlbums)
        }
        purchaseAlbumsTask?.cancel()
        val task = UseCaseProvider.purchaseAlbums
        // The callback is set before the task is invoked, so the run started below reports through
        // the wrapper.
        task.callback = PurchaseAlbumsCallback(onSuccess)
        task(GetPurchaseAlbums.Param())
        purchaseAlbumsTask = task
    }

    @Synchronized
    fun loadPurchaseSongs(onSuccess: GetPurchaseSongs.Callback? = null) {
        if (purchasedSongs.isNotEmpty() && onSuccess != null) {
            onSuccess.onSuccess(purchasedSongs)
        }
        purchaseSongsTask?.cancel()
        val task = UseCaseProvider.purchaseSongs
        task.callback = PurchaseSongsCallback(onSuccess)
        task(GetPurchaseSongs.Param())
        purchaseSongsTask = task
    }

}
