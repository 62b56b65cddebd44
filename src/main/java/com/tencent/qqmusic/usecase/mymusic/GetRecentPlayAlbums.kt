/*
 * Loads recently played albums from the repository as FolderInfo entries and reports them through
 * a two-list callback. It uses the same launch, io and ui sequence as the other use cases. Only
 * the folders list ever carries data.
 */
package com.tencent.qqmusic.usecase.mymusic

import com.tencent.qqmusic.clean.CoroutineSupportUseCase
import com.tencent.qqmusic.clean.UseCaseCallback
import com.tencent.qqmusic.clean.UseCaseParam
import com.tencent.qqmusic.core.folder.FolderInfo
import com.tencent.qqmusic.repo.mymusic.MyMusicRepository
import com.tencent.qqmusiclite.entity.Album

class GetRecentPlayAlbums constructor(private val repo: MyMusicRepository) : CoroutineSupportUseCase<UseCaseParam, GetRecentPlayAlbums.Callback>() {

    override var callback: Callback? = null

    override fun invoke(param: UseCaseParam) {
        launch {
            io {
                var folders: List<FolderInfo> = listOf()
                // If the repository throws, folders stays empty and the callback still runs.
                try {
                    folders = repo.getRecentAlbumList()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                ui {
                    // The albums argument is always an empty list. Consumers must read the results
                    // from folders.
                    callback?.onSuccess(folders, emptyList())
                }
            }
        }
    }

    interface Callback : UseCaseCallback {
        fun onSuccess(folders: List<FolderInfo>, albums: List<Album>)
    }
}
