package com.tencent.qqmusiclite.usecase.recent

import com.tencent.qqmusic.clean.CoroutineSupportUseCase
import com.tencent.qqmusic.clean.UseCaseCallback
import com.tencent.qqmusic.clean.UseCaseParam
import com.tencent.qqmusic.core.song.SongInfo
import com.tencent.qqmusic.repo.mymusic.MyMusicRepository

/**
 * Writes the recent-play song list inside the io block. The callback is a single nullable slot, so
 * setCallback replaces any earlier listener.
 */
class ClearAndAddRecentPlaySongs(private val repo: MyMusicRepository) :
    CoroutineSupportUseCase<ClearAndAddRecentPlaySongs.Param, ClearAndAddRecentPlaySongs.Callback>() {

    interface Callback : UseCaseCallback {

        fun onSuccess()

    }

    override var callback: Callback? = null

    override fun invoke(param: Param) {
        launch {
            io {
                val songs = param.item

                // An empty list clears all recent-play songs. A non-empty list is only
                // inserted, with nothing cleared first. An exception skips onSuccess and goes to
                // onError through the use case scope's handler.
                if (songs.isEmpty()) {
                    repo.removeAllRecentPlaySongs()
                }

                if (songs.isNotEmpty()) {
                    repo.insertRecentPlaySongs(songs)
                }

                ui {
                    callback?.onSuccess()
                }
            }
        }
    }

    class Param(val item: List<SongInfo>) : UseCaseParam

}
