/*
 * Runs one playlist-detail request at a time and remembers the last playlist loaded. Each load
 * cancels the previous use case, wraps the caller's callback and starts the request, and the
 * wrapper records the outcome in currentPlaylist.
 */
package app.di.factory

import com.tencent.qqmusiclite.usecase.playlist.GetPlaylistDetail

import app.data.entity.PlaylistData
import app.di.UseCaseProvider

object PlaylistDetailLoader {

    var currentUseCase: GetPlaylistDetail? = null
    var currentPlaylist: PlaylistData? = null

    /**
     * Synchronized so concurrent loads cannot interleave cancel and replace; the callback is set
     * before invoke so this request's results reach it.
     */
    @Synchronized
    fun load(dissid: Long, offset: Int, limit: Int, generateId: Int, callback: GetPlaylistDetail.Callback?) {
        currentUseCase?.cancel()
        currentUseCase = UseCaseProvider.playlistDetail.apply {
            this.callback = Callback(callback)
            this.invoke(
                GetPlaylistDetail.Param(
                    dissid,
                    offset,
                    limit,
                    generateId
                )
            )
        }
    }

    class Callback(private val callback: GetPlaylistDetail.Callback?) : GetPlaylistDetail.Callback {
        override fun onDetail(playlist: PlaylistData) {
            // The caller's callback runs before the update, so during onDetail currentPlaylist
            // still holds the previous playlist; onError clears it first.
            callback?.onDetail(playlist)
            currentPlaylist = playlist
        }

        override fun onError(throwable: Throwable) {
            currentPlaylist = null
            callback?.onError(throwable)
        }
    }
}
