/*
 * Removes the given local songs through the repository and reports the outcome. invoke launches a
 * coroutine, calls removeLocalSongList inside the io block, then calls onSuccess inside the ui
 * block. An exception is printed and reported as false rather than thrown.
 */
package com.tencent.qqmusic.usecase.mymusic

import com.tencent.qqmusic.clean.CoroutineSupportUseCase
import com.tencent.qqmusic.clean.UseCaseCallback
import com.tencent.qqmusic.clean.UseCaseParam
import com.tencent.qqmusic.core.song.SongInfo
import com.tencent.qqmusic.repo.mymusic.MyMusicRepository

class DeleteLocalSongList(private val repo: MyMusicRepository) : CoroutineSupportUseCase<DeleteLocalSongList.Param, DeleteLocalSongList.Callback>() {
    class Param(var songList: List<SongInfo>, var deleteFile: Boolean) : UseCaseParam

    interface Callback : UseCaseCallback {
        fun onSuccess(result: Boolean, deleteFile: Boolean)
    }

    override var callback: Callback? = null

    override fun invoke(param: Param) {
        launch {
            io {
                var result = false
                try {
                    result = repo.removeLocalSongList(param.songList, param.deleteFile)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // The deleteFile flag is passed back unchanged with the result, and nothing is
                // delivered if no callback is set.
                ui { callback?.onSuccess(result, param.deleteFile) }
            }
        }
    }
}
