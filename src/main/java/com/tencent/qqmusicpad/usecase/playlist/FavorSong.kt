package com.tencent.qqmusicpad.usecase.playlist

import com.tencent.qqmusic.clean.CoroutineSupportUseCase
import com.tencent.qqmusic.clean.UseCaseCallback
import com.tencent.qqmusic.clean.UseCaseParam
import com.tencent.qqmusic.core.song.SongInfo
import com.tencent.qqmusiclite.data.repo.playlist.PlaylistRepo

/**
 * Adds one song to a playlist folder (201 is the favourites folder) or removes it. A failure
 * reaches callback.onError through the use case's exception handler.
 */
class FavorSong(private val repo: PlaylistRepo) :
    CoroutineSupportUseCase<FavorSong.SongParam, FavorSong.Callback>() {

    override var callback: Callback? = null

    override operator fun invoke(param: SongParam) {
        launch {
            if (param.isFavor) {
                repo.favorSong(param.folderId, param.songInfo)
            } else {
                repo.unFavorSongs(param.folderId, listOf(param.songInfo))
            }
            callback?.onSuccess()
        }
    }

    class SongParam(val folderId: Long, val songInfo: SongInfo, val isFavor: Boolean) : UseCaseParam

    interface Callback : UseCaseCallback {
        fun onSuccess()
    }
}
