/*
 * Adds a list of songs to a playlist through the repository inside a launched coroutine, then
 * reports the playlist id to the callback. Callers set callback before invoking; if it is null,
 * the result goes unreported.
 */
package com.tencent.qqmusiclite.usecase.playlist

import com.tencent.qqmusic.clean.CoroutineSupportUseCase
import com.tencent.qqmusic.clean.UseCaseCallback
import com.tencent.qqmusic.clean.UseCaseParam
import com.tencent.qqmusic.core.song.SongInfo
import com.tencent.qqmusiclite.data.repo.playlist.PlaylistRepo

class AddSongs(private val repo: PlaylistRepo) : CoroutineSupportUseCase<AddSongs.AddSongsParam, AddSongs.AddSongsCallback>() {
    override var callback: AddSongsCallback? = null

    override operator fun invoke(param: AddSongsParam) {
        launch {
            repo.favorSongs(param.playlistId, param.songs)
            // Runs only after favorSongs returns; if that call throws, this line is skipped and no
            // callback fires.
            callback?.onSongsAdded(param.playlistId)
        }
    }
    interface AddSongsCallback : UseCaseCallback {
        fun onSongsAdded(playlistId: Long)
    }

    class AddSongsParam(val playlistId: Long, val songs: List<SongInfo>) : UseCaseParam
}
