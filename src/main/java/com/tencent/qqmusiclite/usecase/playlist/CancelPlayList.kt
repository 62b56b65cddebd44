/*
 * Removes the favorite status of several playlists, given by id, inside a launched coroutine, then
 * signals completion through the callback with no result value.
 */
package com.tencent.qqmusiclite.usecase.playlist

import com.tencent.qqmusic.clean.CoroutineSupportUseCase
import com.tencent.qqmusic.clean.UseCaseCallback
import com.tencent.qqmusic.clean.UseCaseParam
import com.tencent.qqmusiclite.data.repo.playlist.PlaylistRepo

class CancelPlayList(private val repo: PlaylistRepo) : CoroutineSupportUseCase<CancelPlayList.CancelPlayListParam, CancelPlayList.CancelPlayListCallback>() {
    override var callback: CancelPlayListCallback? = null

    override operator fun invoke(param: CancelPlayListParam) {
        launch {
            repo.cancelfavorPlayList(param.ids)
            // Reached only once cancelfavorPlayList returns without throwing; with a null
            // callback, completion goes unnoticed.
            callback?.onSuccess()
        }
    }
    interface CancelPlayListCallback : UseCaseCallback {
        fun onSuccess()
    }

    class CancelPlayListParam(val ids: List<Long>) : UseCaseParam
}
