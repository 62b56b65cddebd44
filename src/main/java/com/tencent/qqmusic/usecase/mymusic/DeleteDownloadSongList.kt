/*
 * Asks the repository to remove a list of downloaded songs inside nested launch and io blocks,
 * then hands the boolean outcome to the callback from a ui block; any exception thrown by the
 * repository is printed and reported as false.
 */
package com.tencent.qqmusic.usecase.mymusic

import com.tencent.qqmusic.clean.CoroutineSupportUseCase
import com.tencent.qqmusic.clean.UseCaseCallback
import com.tencent.qqmusic.clean.UseCaseParam
import com.tencent.qqmusic.core.song.SongInfo
import com.tencent.qqmusic.repo.mymusic.MyMusicRepository

class DeleteDownloadSongList constructor(private val repo: MyMusicRepository) :
        CoroutineSupportUseCase<DeleteDownloadSongList.Param, DeleteDownloadSongList.Callback>() {

    override var callback: Callback? = null

    class Param(var songList: List<SongInfo>, var deleteFile: Boolean) : UseCaseParam

    override fun invoke(param: Param) {
        launch {
            io {
                // Starts false so that a thrown exception still produces a false result.
                var result = false
                try {
                    result = repo.removeDownloadSongs(param.songList, param.deleteFile)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // Reached whether or not the removal threw; with a null callback the result is
                // dropped.
                ui {
                    callback?.onSuccess(result)
                }
            }
        }
    }

    interface Callback : UseCaseCallback {
        fun onSuccess(deleted: Boolean)
    }
}
