/*
 * Loads the detail of the single top list named by GetTopListParam.topListId inside launch and
 * passes it to onTopListLoaded.
 */
package com.tencent.qqmusiclite.usecase.toplist

import app.data.entity.TopListInfo
import com.tencent.qqmusic.clean.CoroutineSupportUseCase
import com.tencent.qqmusic.clean.UseCaseCallback
import com.tencent.qqmusic.clean.UseCaseParam
import com.tencent.qqmusiclite.data.repo.toplist.TopListRepo

class GetTopList(private val repo: TopListRepo) : CoroutineSupportUseCase<GetTopList.GetTopListParam, GetTopList.GetTopListCallback>() {

    class GetTopListParam(val topListId: Long) : UseCaseParam

    interface GetTopListCallback : UseCaseCallback {
        fun onTopListLoaded(detail: TopListInfo)
    }

    override var callback: GetTopListCallback? = null
    override fun invoke(param: GetTopListParam) {
        launch {
            // topListId is already a Long, so toLong() returns the same value.
            val topListId = param.topListId.toLong()
            val info = repo.loadDetail(topListId)
            // This is reached only if loadDetail returns; a thrown exception skips it, and no
            // error callback is called.
            callback?.onTopListLoaded(info)
        }
    }
}
