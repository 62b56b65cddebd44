/*
 * Loads a singer's homepage header from the repository by singer id and mid, then hands the result
 * or the error to the callback. invoke returns before the load finishes. If callback is null when
 * the result arrives, the result is dropped.
 */
package com.tencent.qqmusiclite.usecase.singer

import com.tencent.qqmusic.clean.CoroutineSupportUseCase
import com.tencent.qqmusic.clean.UseCaseCallback
import com.tencent.qqmusic.clean.UseCaseParam
import com.tencent.qqmusic.data.singer.HomepageHeaderInfo
import com.tencent.qqmusic.data.singer.SingerInfoRepository

class GetSingerHeader(private val repo: SingerInfoRepository) : CoroutineSupportUseCase<GetSingerHeader.SingerHeaderParam, GetSingerHeader.HeaderCallback>() {
    override var callback: HeaderCallback? = null
    override fun invoke(param: SingerHeaderParam) {
        launch {
            io {
                // Any Exception from the repository is caught, so a failed load reaches onError
                // instead of ending the coroutine.
                try {
                    val data = repo.getTopBanner(param.singerId, param.singerMid)
                    // callback is read when the result is delivered, not when invoke starts, so
                    // setting a new callback mid-request redirects the result.
                    ui { callback?.onHeaderLoaded(data) }
                } catch (e: Exception) {
                    e.printStackTrace()
                    ui { callback?.onError(e) }
                }
            }
        }
    }

    class SingerHeaderParam(val singerId: Long, val singerMid: String) : UseCaseParam

    interface HeaderCallback : UseCaseCallback {

        fun onHeaderLoaded(headerInfo: HomepageHeaderInfo)

    }
}
