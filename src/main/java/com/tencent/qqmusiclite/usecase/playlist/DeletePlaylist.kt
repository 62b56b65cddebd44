/*
 * Deletes one playlist by id inside a launched coroutine and then signals completion through the
 * callback.
 */
package com.tencent.qqmusiclite.usecase.playlist

import com.tencent.qqmusic.clean.CoroutineSupportUseCase
import com.tencent.qqmusic.clean.UseCaseCallback
import com.tencent.qqmusic.clean.UseCaseParam
import com.tencent.qqmusiclite.data.repo.playlist.PlaylistRepo

class DeletePlaylist(private val repo: PlaylistRepo) : CoroutineSupportUseCase<DeletePlaylist.DeletePlaylistParam, DeletePlaylist.DeletePlaylistCallback>() {
    override var callback: DeletePlaylistCallback? = null

    override operator fun invoke(param: DeletePlaylistParam) {
        launch {
            repo.delete(param.playlistId)
            // Skipped if delete throws, so onSuccess means the repository call returned.
            callback?.onSuccess()
        }
    }
    interface DeletePlaylistCallback : UseCaseCallback {
        fun onSuccess()
    }

    /**
     * The id here is an Int, unlike the Long playlist ids taken by the other playlist use cases.
     */
    class DeletePlaylistParam(val playlistId: Int) : UseCaseParam
}
