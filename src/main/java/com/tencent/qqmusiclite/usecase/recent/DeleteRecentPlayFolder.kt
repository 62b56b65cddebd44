package com.tencent.qqmusiclite.usecase.recent

import com.tencent.qqmusic.clean.CoroutineSupportUseCase
import com.tencent.qqmusic.clean.UseCaseCallback
import com.tencent.qqmusic.clean.UseCaseParam
import com.tencent.qqmusic.repo.mymusic.MyMusicRepository

/**
 * Removes recent-play folders by id inside the io block. A repository exception skips onSuccess
 * and goes to onError through the use case scope's handler.
 */
class DeleteRecentPlayFolder(private val repo: MyMusicRepository) :
    CoroutineSupportUseCase<DeleteRecentPlayFolder.Param, DeleteRecentPlayFolder.Callback>() {

    interface Callback : UseCaseCallback {

        fun onSuccess()

    }

    override var callback: Callback? = null

    override fun invoke(param: Param) {
        launch {
            io {
                val folderIds = param.item

                repo.removeRecentPlayFolder(folderIds)

                ui {
                    callback?.onSuccess()
                }
            }
        }
    }

    /**
     * Folder ids, passed unchanged to removeRecentPlayFolder in one call.
     */
    class Param(val item: List<Long>) : UseCaseParam

}
