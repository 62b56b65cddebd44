/*
 * Loads the downloaded song list from the repository and hands it to the callback. It fetches
 * inside the io block and calls onSuccess inside the ui block.
 */
package com.tencent.qqmusic.usecase.mymusic

import com.tencent.qqmusic.clean.CoroutineSupportUseCase
import com.tencent.qqmusic.clean.UseCaseCallback
import com.tencent.qqmusic.clean.UseCaseParam
import com.tencent.qqmusic.core.song.SongInfo
import com.tencent.qqmusic.repo.mymusic.MyMusicRepository

class GetDownloadSongList(private val repo: MyMusicRepository) : CoroutineSupportUseCase<UseCaseParam, GetDownloadSongList.Callback>() {

    interface Callback : UseCaseCallback {
        fun onSuccess(songs: List<SongInfo>)
    }

    override var callback: Callback? = null

    override fun invoke(param: UseCaseParam) {
        launch {
            io {
                // Stays empty if the repository throws, so a failure reaches onSuccess as an empty
                // list rather than as an error.
                var songs = emptyList<SongInfo>()
                try {
                    songs = repo.getDownloadSongList()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                ui { callback?.onSuccess(songs) }
            }
        }
    }
}
