/*
 * Removes one local song through the repository inside nested launch and io blocks, then passes
 * the boolean outcome to the callback from a ui block. Exceptions from the repository are printed
 * and reported as false.
 */
package com.tencent.qqmusic.usecase.mymusic

import com.tencent.qqmusic.clean.CoroutineSupportUseCase
import com.tencent.qqmusic.clean.UseCaseCallback
import com.tencent.qqmusic.clean.UseCaseParam
import com.tencent.qqmusic.core.song.SongInfo
import com.tencent.qqmusic.repo.mymusic.MyMusicRepository

class DeleteLocalSong constructor(private val repo: MyMusicRepository) :
        CoroutineSupportUseCase<DeleteLocalSong.Param, DeleteLocalSong.Callback>() {

    override var callback: Callback? = null

    /**
     * Both fields are passed unchanged to removeLocalSong.
     */
    class Param(var songInfo: SongInfo, var deleteFile: Boolean) : UseCaseParam

    override fun invoke(param: Param) {
        launch {
            io {
                // Stays false when removeLocalSong throws, so the callback still receives a
                // result.
                var result = false
                try {
                    result = repo.removeLocalSong(param.songInfo, param.deleteFile)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                ui { callback?.onSuccess(result) }
            }
        }
    }

    interface Callback : UseCaseCallback {
        fun onSuccess(deleted: Boolean)
    }
}
