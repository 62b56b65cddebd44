package com.tencent.qqmusicpad.usecase.playlist

import com.tencent.qqmusic.clean.CoroutineSupportUseCase
import com.tencent.qqmusic.clean.UseCaseCallback
import com.tencent.qqmusic.clean.UseCaseParam
import com.tencent.qqmusic.core.song.SongInfo
import com.tencent.qqmusiclite.data.repo.playlist.PlaylistRepo

/**
 * Adds several songs to a playlist folder (201 is the favourites folder) or removes them in one
 * request. A failure reaches callback.onError through the use case's exception handler.
 */
class FavorSongs(private val repo: PlaylistRepo) :
    CoroutineSupportUseCase<FavorSongs.SongListParam, FavorSongs.Callback>() {

    override var callback: Callback? = null

    override operator fun invoke(param: SongListParam) {
        launch {
            if (param.isFavor) {
                repo.favorSongs(param.folderId, param.songList)
            } else {
                repo.unFavorSongs(param.folderId, param.songList)
            }
            callback?.onSuccess()
        }
    }

    class SongListParam(val folderId: Long, val songList: List<SongInfo>, val isFavor: Boolean) : UseCaseParam

    interface Callback : UseCaseCallback {
        fun onSuccess()
    }
}
