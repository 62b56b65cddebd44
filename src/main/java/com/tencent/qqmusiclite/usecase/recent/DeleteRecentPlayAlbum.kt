package com.tencent.qqmusiclite.usecase.recent

import com.tencent.qqmusic.clean.CoroutineSupportUseCase
import com.tencent.qqmusic.clean.UseCaseCallback
import com.tencent.qqmusic.clean.UseCaseParam
import com.tencent.qqmusic.repo.mymusic.MyMusicRepository

/**
 * Removes recent-play albums by id inside the io block. A repository exception skips onSuccess
 * and goes to onError through the use case scope's handler.
 */
class DeleteRecentPlayAlbum(private val repo: MyMusicRepository) :
    CoroutineSupportUseCase<DeleteRecentPlayAlbum.Param, DeleteRecentPlayAlbum.Callback>() {

    interface Callback : UseCaseCallback {

        fun onSuccess()

    }

    override var callback: Callback? = null

    override fun invoke(param: Param) {
        launch {
            io {
                val albumIds = param.item

                repo.removeRecentPlayAlbum(albumIds)

                ui {
                    callback?.onSuccess()
                }
            }
        }
    }

    /**
     * Album ids, passed unchanged to removeRecentPlayAlbum in one call.
     */
    class Param(val item: List<Long>) : UseCaseParam

}
