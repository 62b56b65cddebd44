/*
 * Fetches one page of a singer's videos from the repository inside the io block and passes the
 * response to the callback inside the ui block; a failure is passed to onError instead. The
 * callback is read only when a result is ready, so it must be set before that point or the result
 * is dropped.
 */
package com.tencent.qqmusiclite.usecase.singer

import com.tencent.qqmusic.clean.CoroutineSupportUseCase
import com.tencent.qqmusic.clean.UseCaseCallback
import com.tencent.qqmusic.clean.UseCaseParam
import com.tencent.qqmusic.data.singer.SingerInfoRepository
import com.tencent.qqmusic.data.singer.response.HomePageSingerVideoResponse

class GetSingerVideos(
    private val repo: SingerInfoRepository
) : CoroutineSupportUseCase<GetSingerVideos.SingerVideosParam, GetSingerVideos.SingerVideosCallback>() {

    interface SingerVideosCallback : UseCaseCallback {
        fun onVideoListLoaded(response: HomePageSingerVideoResponse)
    }

    class SingerVideosParam(
        val singerMid: String,
        val page: Int,
        val pageSize: Int,
        val sortType: Int
    ) : UseCaseParam


    override var callback: SingerVideosCallback? = null

    override operator fun invoke(param: SingerVideosParam) {
        launch {
            io {
                // Any Exception from getVideoList is caught here, logged and sent to onError, so
                // it does not escape the coroutine; throwables that are not Exceptions pass
                // through uncaught.
                try {
                    val videoList = repo.getVideoList(
                        param.singerMid,
                        param.page,
                        param.pageSize,
                        param.sortType
                    )
                    ui {
                        callback?.onVideoListLoaded(videoList)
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
