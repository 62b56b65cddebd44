/*
 * Removes the given songs from recent play through the repository inside an io block, then passes
 * a song list to the callback inside a ui block.
 */
package com.tencent.qqmusic.usecase.mymusic

import com.tencent.qqmusic.clean.CoroutineSupportUseCase
import com.tencent.qqmusic.clean.UseCaseCallback
import com.tencent.qqmusic.clean.UseCaseParam
import com.tencent.qqmusic.core.song.SongInfo
import com.tencent.qqmusic.repo.mymusic.MyMusicRepository

class RemoveRecentPlaySongList(
        private val repo: MyMusicRepository)
    : CoroutineSupportUseCase<RemoveRecentPlaySongList.Param, RemoveRecentPlaySongList.Callback>() {

    override var callback: Callback? = null

    override fun invoke(param: Param) {
        launch {
            io {
                // Starts as the input list, which is what onSuccess receives if the repository
                // call throws.
                var result: List<SongInfo> = param.songInfoList
                try {
                    result = repo.removeRecentPlaySong(param.songInfoList)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                // Runs even after a failure; if callback is null, nothing is reported.
                ui{
                    callback?.onSuccess(result)
                }
            }
        }

    }

    interface Callback : UseCaseCallback {
        fun onSuccess(songInfoList: List<SongInfo>)
    }

    class Param(var songInfoList : List<SongInfo>) : UseCaseParam
}
