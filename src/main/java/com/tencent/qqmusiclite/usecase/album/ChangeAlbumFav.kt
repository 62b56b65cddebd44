/*
 * Asks AlbumRepo, inside a coroutine, to set the favorite flag for the albums listed by mids. The
 * repo's Boolean result is turned into onSuccess or onError on the callback.
 */
package com.tencent.qqmusiclite.usecase.album

import com.tencent.qqmusic.clean.CoroutineSupportUseCase
import com.tencent.qqmusic.clean.UseCaseCallback
import com.tencent.qqmusic.clean.UseCaseParam
import com.tencent.qqmusiclite.data.repo.album.AlbumRepo

class ChangeAlbumFav(private val repo: AlbumRepo) :
    CoroutineSupportUseCase<ChangeAlbumFav.Param, ChangeAlbumFav.Callback>() {
    /**
     * The callback is read only when the repo returns, so whatever is assigned at that moment gets
     * the result. Null drops it.
     */
    override var callback: Callback? = null

    override fun invoke(param: Param) {
        launch {
            val result = repo.changeFavorite(param.mids, param.fav)
            if (result) {
                callback?.onSuccess()
            } else {
                // A false result becomes a generic Exception, and the repo's reason is not carried
                // over.
                callback?.onError(Exception("Server Error"))
            }
        }
    }

    class Param(val mids: List<String>, val fav: Boolean) : UseCaseParam

    interface Callback : UseCaseCallback {
        fun onSuccess()
    }
}
