/*
 * Fetches smart search suggestions for a keyword from FindRepository and reports them to the
 * registered callback. invoke signals loading, runs the lookup inside io, and returns either the
 * list of strings or the failure through ui. Callers need to set the callback before invoking.
 */
package com.tencent.qqmusic.usecase.find

import com.tencent.qqmusic.clean.CoroutineSupportUseCase
import com.tencent.qqmusic.clean.UseCaseCallback
import com.tencent.qqmusic.clean.UseCaseParam
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.repo.find.FindRepository

/**
 * 获取智能搜索词
 */
class SearchSmart(private val findRepository: FindRepository)
    : CoroutineSupportUseCase<SearchSmart.Param, SearchSmart.Callback>() {

    /**
     * If it is null, invoke still performs the lookup, but every result is silently discarded.
     */
    override var callback: Callback? = null

    companion object {
        const val TAG = "SearchSmart"
    }

    /**
     * 拿到关键字
     */
    class Param(val keyWord: String) : UseCaseParam

    /**
     * 回调
     */
    interface Callback : UseCaseCallback {
        fun onLoading()

        fun onSuccess(response: List<String>)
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
                    // The keyword is passed to the repository unchanged, with no trimming or empty
                    // check here.
                    val response = findRepository.searchSmart(param.keyWord)
                    MLog.d(TAG, response.toString())
                    ui {
                        callback?.onSuccess(response)
                    }
                } catch (e: Exception) {
                    // Any Exception from the lookup or logging is routed to onError on the ui
                    // side.
                    ui {
                        callback?.onError(e)
                    }
                }
            }
        }
    }
}
