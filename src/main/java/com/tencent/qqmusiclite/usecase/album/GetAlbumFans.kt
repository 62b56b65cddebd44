/*
 * Asks the album repository for the fan count of the given album mids inside launch and hands the
 * single Long to the callback.
 */
package com.tencent.qqmusiclite.usecase.album

import com.tencent.qqmusic.clean.CoroutineSupportUseCase
import com.tencent.qqmusic.clean.UseCaseCallback
import com.tencent.qqmusic.clean.UseCaseParam
import com.tencent.qqmusiclite.data.repo.album.AlbumRepo

class GetAlbumFans(private val repo: AlbumRepo) :
    CoroutineSupportUseCase<GetAlbumFans.AlbumFansParam, GetAlbumFans.AlbumFansCallback>() {
    class AlbumFansParam(val mid: List<String>) : UseCaseParam

    interface AlbumFansCallback : UseCaseCallback {
        fun onFansCount(count: Long)
    }

    override var callback: AlbumFansCallback? = null

    override fun invoke(param: AlbumFansParam) {
        launch {
            val fans = repo.getAlbumFans(param.mid)
            // The callback is read when the count arrives, so one set or cleared after invoke
            // still decides who receives it.
            callback?.onFansCount(fans)
        }
    }
}
