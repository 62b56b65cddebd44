/*
 * Loads one page of a user's followed singers from the repository inside a launched io block, and
 * hands the resulting RelationResp, or any caught exception, to the callback from a ui block.
 */
package com.tencent.qqmusiclite.usecase.singer

import com.tencent.qqmusic.clean.CoroutineSupportUseCase
import com.tencent.qqmusic.clean.UseCaseCallback
import com.tencent.qqmusic.clean.UseCaseParam
import com.tencent.qqmusic.data.singer.RelationResp
import com.tencent.qqmusic.data.singer.SingerInfoRepository

class GetFollowSingerList(private val repo: SingerInfoRepository) : CoroutineSupportUseCase<GetFollowSingerList.GetFollowSingerListParam, GetFollowSingerList.GetFollowSingerListCallback>() {

    /**
     * Singer info use case channel
     */
    override var callback: GetFollowSingerListCallback? = null

    /**
     * Only Exception subclasses are caught; a failure is printed and then passed to onError, and a
     * null callback means the loaded response or error is discarded.
     */
    override operator fun invoke(param: GetFollowSingerListParam) {
        launch {
            io {
                try {
                    val relation = repo.getFollowSingerList(param.uin, param.page)
                    ui {
                        callback?.onRelationLoaded(relation)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    ui {
                        callback?.onError(e)
                    }
                }
            }
        }
    }

    /**
     * uin and page are passed to the repository as given, with no check here on an empty uin or a
     * negative page.
     */
    class GetFollowSingerListParam(val uin: String, val page: Int) : UseCaseParam

    interface GetFollowSingerListCallback : UseCaseCallback {
        fun onRelationLoaded(relation: RelationResp)
    }
}
