/*
 * Loads the purchased-album list from PurchaseRepo in a coroutine and passes it to onSuccess;
 * Param has no fields, so every invoke makes the same request.
 */
package com.tencent.qqmusiclite.usecase.purchase

import app.data.entity.DigitalAlbum
import com.tencent.qqmusic.clean.CoroutineSupportUseCase
import com.tencent.qqmusic.clean.UseCaseCallback
import com.tencent.qqmusic.clean.UseCaseParam
import com.tencent.qqmusiclite.data.repo.purchase.PurchaseRepo

class GetPurchaseAlbums(private val repo: PurchaseRepo): CoroutineSupportUseCase<GetPurchaseAlbums.Param, GetPurchaseAlbums.Callback>() {
    override var callback: Callback? = null
    override fun invoke(param: Param) {
        launch {
            // The callback is read after the repo call returns; if it is null then, the list is
            // dropped.
            callback?.onSuccess(repo.getPurchaseAlbums())
        }
    }
    interface Callback : UseCaseCallback {
        fun onSuccess(albums: List<DigitalAlbum>)
    }
    class Param():UseCaseParam
}
