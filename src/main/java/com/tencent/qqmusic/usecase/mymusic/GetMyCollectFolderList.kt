/*
 * Fetches the user's collected folder list on an io context and hands it to the callback on the ui
 * context. The param argument is never read.
 */
package com.tencent.qqmusic.usecase.mymusic

import com.tencent.qqmusic.clean.CoroutineSupportUseCase
import com.tencent.qqmusic.clean.UseCaseCallback
import com.tencent.qqmusic.clean.UseCaseParam
import com.tencent.qqmusic.core.folder.FolderInfo
import com.tencent.qqmusic.repo.mymusic.MyMusicRepository

class GetMyCollectFolderList(
    val repo: MyMusicRepository
) : CoroutineSupportUseCase<UseCaseParam, GetMyCollectFolderList.Callback>() {
    override var callback: Callback? = null

    override operator fun invoke(param: UseCaseParam) {
        launch {
            io {
                var result = listOf<FolderInfo>()
                // There is no try/catch here, so a repository exception leaves the io block and
                // onSuccess is not called.
                result = repo.getMyCollectFolderList()
                ui {
                    callback?.onSuccess(result)
                }
            }
        }
    }

    interface Callback: UseCaseCallback {
        fun onSuccess(folders: List<FolderInfo>)
    }
}
