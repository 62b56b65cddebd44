/*
 * Fetches the playlists the current user created, with no input beyond a plain UseCaseParam, and
 * hands them to the callback. The repository call runs inside the io block and the callback inside
 * the ui block. A failed load is reported the same way as a successful one.
 */
package com.tencent.qqmusic.usecase.mymusic

import com.tencent.qqmusic.clean.CoroutineSupportUseCase
import com.tencent.qqmusic.clean.UseCaseCallback
import com.tencent.qqmusic.clean.UseCaseParam
import com.tencent.qqmusic.core.folder.FolderInfo
import com.tencent.qqmusic.repo.mymusic.MyMusicRepository

class GetMyselfCreateSongList constructor(private val repo: MyMusicRepository) : CoroutineSupportUseCase<UseCaseParam, GetMyselfCreateSongList.Callback>() {

    override var callback: Callback? = null

    override fun invoke(param: UseCaseParam) {
        launch {
            io {
                var result = listOf<FolderInfo>()
                // Any Exception leaves result as the empty list, so onSuccess still fires with
                // zero folders. Callers cannot tell a failure from having no playlists.
                try {
                    result = repo.getMyselfCreateSongList()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                ui {
                    callback?.onSuccess(result)
                }
            }
        }
    }

    interface Callback : UseCaseCallback {
        fun onSuccess(folders: List<FolderInfo>)
    }
}
