/*
 * Loads a singer's about data from SingerInfoRepository by id and mid, then passes the response to
 * onAboutLoaded, or any Exception to onError, on the callback.
 */
package com.tencent.qqmusiclite.usecase.singer

import com.tencent.qqmusic.clean.CoroutineSupportUseCase
import com.tencent.qqmusic.clean.UseCaseCallback
import com.tencent.qqmusic.clean.UseCaseParam
import com.tencent.qqmusic.data.singer.AboutResp
import com.tencent.qqmusic.data.singer.SingerInfoRepository

class GetSingerAbout(private val repo: SingerInfoRepository) : CoroutineSupportUseCase<GetSingerAbout.AboutParam, GetSingerAbout.AboutCallback>() {
    /**
     * This is read only when a result arrives, so whichever callback is set at that moment
     * receives it; when it is null, both result and error are dropped.
     */
    override var callback: AboutCallback? = null

    override operator fun invoke(param: AboutParam) {
        launch {
            io {
                try {
                    val resp = repo.getSingerAbout(param.singerId, param.singerMid)
                    ui {
                        callback?.onAboutLoaded(resp)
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

    /**
     * Both ids go to getSingerAbout unchanged.
     */
    class AboutParam(val singerId: Long, val singerMid: String) : UseCaseParam
    interface AboutCallback : UseCaseCallback {
        fun onAboutLoaded(resp: AboutResp)
    }
}
