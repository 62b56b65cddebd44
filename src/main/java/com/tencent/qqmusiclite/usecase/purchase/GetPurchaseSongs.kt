/*
 * Loads the purchased-song list from PurchaseRepo in a coroutine and passes it to onSuccess; Param
 * has no fields, so every invoke makes the same request.
 */
package com.tencent.qqmusiclite.usecase.purchase

import com.tencent.qqmusic.clean.CoroutineSupportUseCase
import com.tencent.qqmusic.clean.UseCaseCallback
import com.tencent.qqmusic.clean.UseCaseParam
import com.tencent.qqmusic.core.song.SongInfo
import com.tencent.qqmusiclite.data.repo.purchase.PurchaseRepo

class GetPurchaseSongs(private val repo: PurchaseRepo): CoroutineSupportUseCase<GetPurchaseSongs.Param, GetPurchaseSongs.Callback>() {
    override var callback: Callback? = null
    override fun invoke(param: Param) {
        launch {
            // The callback is read after the repo call returns; if it is null then, the list is
            // dropped.
            callback?.onSuccess(repo.getPurchaseSongs())
        }
    }
    interface Callback : UseCaseCallback {
        fun onSuccess(songs: List<SongInfo>)
    }
    class Param():UseCaseParam
}
