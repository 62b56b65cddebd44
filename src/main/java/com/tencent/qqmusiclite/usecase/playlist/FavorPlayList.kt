/*
 * Marks several playlists, given by id, as favorites inside a launched coroutine and then reports
 * completion through the callback; it mirrors CancelPlayList with the opposite repository call.
 */
package com.tencent.qqmusiclite.usecase.playlist

import com.tencent.qqmusic.clean.CoroutineSupportUseCase
import com.tencent.qqmusic.clean.UseCaseCallback
import com.tencent.qqmusic.clean.UseCaseParam
import com.tencent.qqmusiclite.data.repo.playlist.PlaylistRepo

class FavorPlayList(private val repo: PlaylistRepo) : CoroutineSupportUseCase<FavorPlayList.FavorPlayListParam, FavorPlayList.FavorPlayListCallback>() {
    override var callback: FavorPlayListCallback? = null

    override operator fun invoke(param: FavorPlayListParam) {
        launch {
            repo.favorPlayList(param.ids)
            // Skipped if favorPlayList throws; nothing is sent when no callback is set.
            callback?.onSuccess()
        }
    }
    interface FavorPlayListCallback : UseCaseCallback {
        fun onSuccess()
    }

    class FavorPlayListParam(val ids: List<Long>) : UseCaseParam
}
