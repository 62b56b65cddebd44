/*
 * Loads the recently played folders from the repository and gives them to the callback; a failed
 * load is logged and reported as an empty list, so onSuccess is the only outcome a caller sees.
 */
package com.tencent.qqmusic.usecase.mymusic

import com.tencent.qqmusic.clean.CoroutineSupportUseCase
import com.tencent.qqmusic.clean.UseCaseCallback
import com.tencent.qqmusic.clean.UseCaseParam
import com.tencent.qqmusic.core.folder.FolderInfo
import com.tencent.qqmusic.repo.mymusic.MyMusicRepository

class GetRecentPlayFolderList(
    private val repo: MyMusicRepository
) : CoroutineSupportUseCase<UseCaseParam, GetRecentPlayFolderList.Callback>() {
    override var callback: Callback? = null
    override fun invoke(param: UseCaseParam) {
        launch {
            io {
                val ref = try {
                    repo.getRecentFolderList()
                } catch (e: Exception) {
                    e.printStackTrace()
                    listOf<FolderInfo>()
                }
                ui {
                    // Nothing is delivered if no callback was set by the time the result is ready.
                    callback?.onSuccess(ref)
                }
            }
        }
    }

    interface Callback : UseCaseCallback {
        fun onSuccess(folders: List<FolderInfo>)
    }
}
