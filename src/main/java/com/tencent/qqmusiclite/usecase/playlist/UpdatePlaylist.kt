/*
 * Sends a new name and description for one playlist to PlaylistRepo inside a coroutine, then
 * reports completion through the callback's onSuccess, which carries no data.
 */
package com.tencent.qqmusiclite.usecase.playlist

import com.tencent.qqmusic.clean.CoroutineSupportUseCase
import com.tencent.qqmusic.clean.UseCaseCallback
import com.tencent.qqmusic.clean.UseCaseParam
import com.tencent.qqmusiclite.data.repo.playlist.PlaylistRepo

class UpdatePlaylist(private val repo: PlaylistRepo) : CoroutineSupportUseCase<UpdatePlaylist.Param, UpdatePlaylist.Callback>() {
    /**
     * If this is null, the update still runs, but no one is told when it finishes.
     */
    override var callback: Callback? = null
    override operator fun invoke(param: Param) {
        launch {
            repo.update(
                playlistId = param.playlistId,
                newName = param.name,
                newDesc = param.description
            )
            // Runs only after update returns. If that call throws, onSuccess is never
            // reached.
            callback?.onSuccess()
        }
    }
    interface Callback : UseCaseCallback {
        fun onSuccess()
    }
    class Param(
        val playlistId: Int,
        val name: String,
        val description: String
    ) : UseCaseParam
}
