/*
 * Clears every recently played MV through the repository and then tells the callback; unlike the
 * insert use case, it sends no ChannelBus event itself.
 */
package com.tencent.qqmusiclite.usecase.recent

import com.tencent.qqmusic.clean.CoroutineSupportUseCase
import com.tencent.qqmusic.clean.UseCaseCallback
import com.tencent.qqmusic.clean.UseCaseParam
import com.tencent.qqmusiclite.data.repo.recent.PlayRecentlyRepo

class RemoveAllRecentMV(private val repo: PlayRecentlyRepo) :
    CoroutineSupportUseCase<RemoveAllRecentMV.Param, RemoveAllRecentMV.Callback>() {

    class Param : UseCaseParam

    interface Callback : UseCaseCallback {
        fun onSuccess()
    }

    override var callback: Callback? = null

    override fun invoke(param: Param) {
        launch {
            repo.deleteAllRecentMV()
            // Skipped if deleteAllRecentMV throws, and a null callback leaves completion
            // unreported.
            callback?.onSuccess()
        }
    }
}
