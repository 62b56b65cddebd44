/*
 * Fetches the song list from getDefaultDailyNewsList, taking no input, and reports it through a
 * callback; the repo call runs inside an io block and the outcome is delivered inside a ui block.
 */
package com.tencent.qqmusiclite.usecase.dailynews

import com.tencent.qqmusic.clean.CoroutineSupportUseCase
import com.tencent.qqmusic.clean.UseCaseCallback
import com.tencent.qqmusic.clean.UseCaseParam
import com.tencent.qqmusic.core.song.SongInfo
import com.tencent.qqmusiclite.data.repo.dailynews.DailyNewsRepo

class GetDailyNewsPlayList(private val repo: DailyNewsRepo) :
    CoroutineSupportUseCase<GetDailyNewsPlayList.Param, GetDailyNewsPlayList.Callback>() {

    class Param : UseCaseParam
    interface Callback : UseCaseCallback {
        fun onSuccess(songs: List<SongInfo>)
    }

    override fun invoke(param: Param) {
        launch {
            io {
                try {
                    val result = repo.getDefaultDailyNewsList()
                    ui {
                        callback?.onSuccess(result)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    ui {
                        callback?.onError(e)
                    }
                }
            }
        }
    }
}
