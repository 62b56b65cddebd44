/*
 * Deletes the recently played MVs whose ids are listed in Param, then reports success to the
 * callback without sending a ChannelBus event.
 */
package com.tencent.qqmusiclite.usecase.recent

import com.tencent.qqmusic.clean.CoroutineSupportUseCase
import com.tencent.qqmusic.clean.UseCaseCallback
import com.tencent.qqmusic.clean.UseCaseParam
import com.tencent.qqmusiclite.data.repo.recent.PlayRecentlyRepo

class RemoveRecentMV(private val repo: PlayRecentlyRepo) :
    CoroutineSupportUseCase<RemoveRecentMV.Param, RemoveRecentMV.Callback>() {

    /**
     * The id list goes to the repository unchanged; empty or duplicate ids are not filtered here.
     */
    class Param(val vids: List<String>) : UseCaseParam

    interface Callback : UseCaseCallback {
        fun onSuccess()
    }

    override var callback: Callback? = null

    override fun invoke(param: Param) {
        launch {
            repo.deleteRecentMVList(param.vids)
            callback?.onSuccess()
        }
    }
}
