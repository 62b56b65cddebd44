/*
 * Loads the recently played MV list from the play-recently repository and passes it to the
 * callback; the caller sets callback, then calls invoke with an empty Param.
 */
package com.tencent.qqmusiclite.usecase.recent

import app.favorite.mv.MvFavorDto
import com.tencent.qqmusic.clean.CoroutineSupportUseCase
import com.tencent.qqmusic.clean.UseCaseCallback
import com.tencent.qqmusic.clean.UseCaseParam
import com.tencent.qqmusiclite.data.repo.recent.PlayRecentlyRepo

class GetRecentMV(private val repo: PlayRecentlyRepo) :
    CoroutineSupportUseCase<GetRecentMV.Param, GetRecentMV.Callback>() {

    class Param : UseCaseParam

    interface Callback : UseCaseCallback {
        fun onSuccess(list: List<MvFavorDto.MvDetail>)
    }

    override var callback: Callback? = null

    override fun invoke(param: Param) {
        launch {
            val list = repo.getRecentMV()
            // Callback is read only once the repo call returns; if it is null then, the list is
            // dropped.
            callback?.onSuccess(list)
        }
    }
}
