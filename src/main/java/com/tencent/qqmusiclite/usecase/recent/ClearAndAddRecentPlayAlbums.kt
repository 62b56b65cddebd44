/*
 * Replaces the repository's recent-play albums with a given list of FolderInfo. invoke launches a
 * coroutine that calls the remove method and then the insert method inside an io block, then calls
 * onSuccess inside a nested ui block.
 */
package com.tencent.qqmusiclite.usecase.recent

import com.tencent.qqmusic.clean.CoroutineSupportUseCase
import com.tencent.qqmusic.clean.UseCaseCallback
import com.tencent.qqmusic.clean.UseCaseParam
import com.tencent.qqmusic.core.folder.FolderInfo
import com.tencent.qqmusic.repo.mymusic.MyMusicRepository

class ClearAndAddRecentPlayAlbums(private val repository: MyMusicRepository) :
    CoroutineSupportUseCase<ClearAndAddRecentPlayAlbums.RecentPlayAlbumsParam, ClearAndAddRecentPlayAlbums.RecentPlayAlbumsCallback>() {
    class RecentPlayAlbumsParam(val folders: List<FolderInfo>) : UseCaseParam
    interface RecentPlayAlbumsCallback : UseCaseCallback {
        fun onSuccess()
    }

    override fun invoke(param: RecentPlayAlbumsParam) {
        launch {
            io {
                repository.removeRecentPlayAlbums()
                // Runs only after removeRecentPlayAlbums has returned, in the same io block, so
                // the removal always comes before the new entries are inserted.
                repository.insertRecentPlayAlbums(param.folders)
                // Reached only when both repository calls completed; an exception goes to onError
                // through the use case scope's handler.
                ui {
                    callback?.onSuccess()
                }
            }
        }
    }

    /**
     * Set this before calling invoke; while it is null, both repository calls still run but
     * success is not reported.
     */
    override var callback: RecentPlayAlbumsCallback? = null
}
