/*
 * Loads two fixed top lists inside launch, id 427 and then id 27, one after the other. Both
 * results are reported together in a single onLoaded call.
 */
package com.tencent.qqmusiclite.usecase.toplist

import app.data.entity.TopListInfo
import com.tencent.qqmusic.clean.CoroutineSupportUseCase
import com.tencent.qqmusic.clean.UseCaseCallback
import com.tencent.qqmusic.clean.UseCaseParam
import com.tencent.qqmusiclite.data.repo.toplist.TopListRepo

class GetNewSongTopList(private val repo: TopListRepo) : CoroutineSupportUseCase<GetNewSongTopList.GetNewSongTopListParam, GetNewSongTopList.GetNewSongTopListCallback>() {

    class GetNewSongTopListParam : UseCaseParam

    interface GetNewSongTopListCallback : UseCaseCallback {
        /**
         * firstDetail holds the list that invoke loads first, not the one passed first.
         */
        fun onLoaded(detail: TopListInfo, firstDetail: TopListInfo)
    }

    /**
     * This starts as null, so both results are dropped if no callback is set by the time the
     * second load returns.
     */
    override var callback: GetNewSongTopListCallback? = null

    override fun invoke(param: GetNewSongTopListParam) {
        launch {
            val firstDetail = repo.loadDetail(427)
            // This load starts only after the first one returns. If either load throws, onLoaded
            // is never called.
            val detail = repo.loadDetail(27)
            // The list with id 27 is reported first, the one with id 427 second.
            callback?.onLoaded(detail, firstDetail)
        }
    }

    companion object {
        const val DEFAULT_SIZE = 8
    }
}
