/*
 * Passes an MV id and id-list string to the repo's addDelFavMV inside a coroutine started by
 * launch, then hands the Boolean result to whatever callback is set when the call returns.
 */
package com.tencent.qqmusiclite.usecase.favormv

import com.tencent.qqmusic.clean.CoroutineSupportUseCase
import com.tencent.qqmusic.clean.UseCaseCallback
import com.tencent.qqmusic.clean.UseCaseParam
import com.tencent.qqmusiclite.data.repo.favormv.FavorMVRepo

class ChangeFavMV(private val repo: FavorMVRepo) :
    CoroutineSupportUseCase<ChangeFavMV.ChangeFavorSongParam, ChangeFavMV.ChangeFavMVCallback>() {

    override var callback: ChangeFavMVCallback? = null

    override fun invoke(param: ChangeFavorSongParam) {
        launch {
            val result = repo.addDelFavMV(param.mvId, param.mvidList)
            // If no callback is set by then, the result is dropped and nothing else reports it.
            callback?.onSuccess(result)
        }
    }

    class ChangeFavorSongParam(val mvId: Int, val mvidList: String) : UseCaseParam
    interface ChangeFavMVCallback: UseCaseCallback {
        fun onSuccess(success: Boolean)
    }
}
