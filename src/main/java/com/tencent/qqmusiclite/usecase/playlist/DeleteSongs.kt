/*
 * Removes the given songs from one playlist through the repository inside a launched coroutine,
 * then signals completion to the callback without a value.
 */
package com.tencent.qqmusiclite.usecase.playlist

import com.tencent.qqmusic.clean.CoroutineSupportUseCase
import com.tencent.qqmusic.clean.UseCaseCallback
import com.tencent.qqmusic.clean.UseCaseParam
import com.tencent.qqmusic.core.song.SongInfo
import com.tencent.qqmusiclite.data.repo.playlist.PlaylistRepo

class DeleteSongs(private val repo: PlaylistRepo) : CoroutineSupportUseCase<DeleteSongs.DeleteSongsParam, DeleteSongs.DeleteSongsCallback>() {
    override var callback: DeleteSongsCallback? = null

    override operator fun invoke(param: DeleteSongsParam) {
        launch {
            repo.unFavorSongs(param.playlistId, param.songs)
            // Called only after unFavorSongs finishes; an exception there skips it, so onSuccess
            // means the removal call returned.
            callback?.onSuccess()
        }
    }
    interface DeleteSongsCallback : UseCaseCallback {
        fun onSuccess()
    }

    class DeleteSongsParam(val playlistId: Long, val songs: List<SongInfo>) : UseCaseParam
}
