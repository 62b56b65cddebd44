/*
 * Fetches favorite MVs for an id: invoke launches a coroutine that calls FavorMVRepo.getFavorMV
 * and forwards the resulting MvList to the callback.
 */
package com.tencent.qqmusiclite.usecase.favormv

import app.data.entity.MvList
import com.tencent.qqmusic.clean.CoroutineSupportUseCase
import com.tencent.qqmusic.clean.UseCaseCallback
import com.tencent.qqmusic.clean.UseCaseParam
import com.tencent.qqmusiclite.data.repo.favormv.FavorMVRepo

class GetFavorMV(private val repo: FavorMVRepo) :
    CoroutineSupportUseCase<GetFavorMV.GetFavorMvParam, GetFavorMV.GetFavorMVCallback>() {

    override var callback: GetFavorMVCallback? = null

    override fun invoke(param: GetFavorMvParam) {
        launch {
            val mvList = repo.getFavorMV(param.mvId)
            // When the repo returns null, no callback method runs, so callers get no signal for
            // that case.
            mvList?.let { callback?.onSuccess(it) }
        }
    }

    class GetFavorMvParam(val mvId: Int) : UseCaseParam
    interface GetFavorMVCallback: UseCaseCallback {
        fun onSuccess(mvList: MvList)
    }
}
