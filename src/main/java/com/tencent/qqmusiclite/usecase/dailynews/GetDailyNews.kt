/*
 * Fetches the song list that DailyNewsRepo returns for a given index and reports it through a
 * callback: the repo call runs inside an io block, and success or failure is handed back inside a
 * ui block.
 */
package com.tencent.qqmusiclite.usecase.dailynews

import com.tencent.qqmusic.clean.CoroutineSupportUseCase
import com.tencent.qqmusic.clean.UseCaseCallback
import com.tencent.qqmusic.clean.UseCaseParam
import com.tencent.qqmusic.core.song.SongInfo
import com.tencent.qqmusiclite.data.repo.dailynews.DailyNewsRepo

class GetDailyNews(private val repo: DailyNewsRepo) : CoroutineSupportUseCase<GetDailyNews.Param, GetDailyNews.Callback>() {

    /**
     * Index is forwarded to getDailyNewsList unchanged, including the default of -1.
     */
    class Param(val index: Int = -1) : UseCaseParam
    interface Callback : UseCaseCallback {
        fun onSuccess(songs: List<SongInfo>)
    }

    override fun invoke(param: Param) {
        launch {
            io {
                try {
                    val result = repo.getDailyNewsList(param.index)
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
