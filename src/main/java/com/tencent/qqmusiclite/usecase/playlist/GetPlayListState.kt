/*
 * Looks up the state of a single playlist from the repository inside a launched coroutine and
 * hands the Long result to the callback.
 */
package com.tencent.qqmusiclite.usecase.playlist

import com.tencent.qqmusic.clean.CoroutineSupportUseCase
import com.tencent.qqmusic.clean.UseCaseCallback
import com.tencent.qqmusic.clean.UseCaseParam
import com.tencent.qqmusiclite.data.repo.playlist.PlaylistRepo

class GetPlayListState(private val repo: PlaylistRepo) : CoroutineSupportUseCase<GetPlayListState.GetPlayListStateParam, GetPlayListState.GetPlayListStateCallback>() {
    override var callback: GetPlayListStateCallback? = null

    override operator fun invoke(param: GetPlayListStateParam) {
        launch {
            val state = repo.getPlayListState(param.playlistId)
            // The value is passed on as returned; this code gives no meaning to particular state
            // numbers.
            callback?.onStateLoaded(state)
        }
    }
    interface GetPlayListStateCallback : UseCaseCallback {
        fun onStateLoaded(state: Long)
    }

    class GetPlayListStateParam(val playlistId: Long) : UseCaseParam
}
