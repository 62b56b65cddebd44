/*
 * Fetches the search promotion configuration from FindRepository in a coroutine and reports the
 * outcome to the one registered callback. invoke signals loading, runs the repository call inside
 * io, then hands the result or failure back through ui. Set the callback before invoke.
 */
package com.tencent.qqmusic.usecase.find

import com.tencent.qqmusic.clean.CoroutineSupportUseCase
import com.tencent.qqmusic.clean.UseCaseCallback
import com.tencent.qqmusic.clean.UseCaseParam
import com.tencent.qqmusic.core.find.SearchPromotionGson
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.repo.find.FindRepository

/**
 * 获取搜索推广配置
 */
class SearchPromotionConfig(private val findRepository: FindRepository)
    : CoroutineSupportUseCase<SearchPromotionConfig.Param, SearchPromotionConfig.Callback>() {

    /**
     * Every call on it is safe-called, so if it is null the request still runs but all
     * notifications are dropped.
     */
    override var callback: Callback? = null

    companion object {
        const val TAG = "SearchPromotionConfig"
    }

    /**
     * Carries no data because the repository request takes no arguments.
     */
    class Param : UseCaseParam

    /**
     * 回调
     */
    interface Callback : UseCaseCallback {
        fun onLoading()

        fun onSuccess(response: SearchPromotionGson)
    }

    override fun cancel(reason: String) {
    }

    /**
     * 接口调用
     */
    override fun invoke(param: Param) {
        launch {

            //loading状态
            callback?.onLoading()
            io {
                try {
                    val response = findRepository.searchPromotion()
                    MLog.d(TAG, response.toString())
                    // The response is handed back through ui rather than delivered from inside io.
                    ui {
                        callback?.onSuccess(response)
                    }
                } catch (e: Exception) {
                    // An Exception from the repository call or the log line goes to onError
                    // instead of escaping the coroutine.
                    ui {
                        callback?.onError(e)
                    }
                }
            }
        }
    }
}
