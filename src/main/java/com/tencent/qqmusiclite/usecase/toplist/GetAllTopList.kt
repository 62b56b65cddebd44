/*
 * Loads every top-list group from TopListRepo inside launch and passes the result to the
 * callback's onSuccess.
 */
package com.tencent.qqmusiclite.usecase.toplist

import app.data.entity.TopListGroup
import com.tencent.qqmusic.clean.CoroutineSupportUseCase
import com.tencent.qqmusic.clean.UseCaseCallback
import com.tencent.qqmusic.clean.UseCaseParam
import com.tencent.qqmusiclite.data.repo.toplist.TopListRepo

class GetAllTopList(private val repo: TopListRepo) : CoroutineSupportUseCase<GetAllTopList.GetAllTopListParam, GetAllTopList.GetAllTopListCallback>() {

    class GetAllTopListParam : UseCaseParam

    interface GetAllTopListCallback : UseCaseCallback {
        fun onSuccess(list: List<TopListGroup>)
    }

    /**
     * This starts as null, so the result is dropped unless a callback is set by the time
     * loadGroups returns.
     */
    override var callback: GetAllTopListCallback? = null
    override fun invoke(param: GetAllTopListParam) {
        launch {
            // There is no try/catch here, so if loadGroups throws, onSuccess is skipped and this
            // method calls no error callback.
            val groupList = repo.loadGroups()
            callback?.onSuccess(groupList)
        }
    }
}
