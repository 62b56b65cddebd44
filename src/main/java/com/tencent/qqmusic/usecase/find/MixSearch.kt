/*
 * Runs a mixed search as a use case. Invoke first reports onLoading, then passes every Param field
 * to FindRepository.mixSearch inside the io helper. It hands the response, or any thrown
 * Exception, back to the callback through ui.
 */
package com.tencent.qqmusic.usecase.find

import com.tencent.qqmusic.clean.CoroutineSupportUseCase
import com.tencent.qqmusic.clean.UseCaseCallback
import com.tencent.qqmusic.clean.UseCaseParam
import com.tencent.qqmusic.core.find.SearchResultRespMixGson
import com.tencent.qqmusic.repo.find.FindRepository

class MixSearch(private val findRepository: FindRepository) :
    CoroutineSupportUseCase<MixSearch.Param, MixSearch.Callback>() {

    companion object {
        const val TAG = "MixSearch"
    }

    /**
     * Set this before invoke. Every call goes through callback?., so with a null callback the
     * loading, result and error signals are all dropped silently.
     */
    override var callback: Callback? = null

    override fun invoke(param: Param) {
        launch {
            // onLoading fires before the io block starts, so listeners always see it ahead of
            // onSuccess or onError.
            callback?.onLoading()
            io {
                try {
                    val response = findRepository.mixSearch(
                        param.keyWord,
                        param.searchType,
                        param.page,
                        param.isNeedCorrect,
                        param.searchId,
                    )
                    ui { callback?.onSuccess(response) }
                } catch (error: Exception) {
                    // onError is inherited from UseCaseCallback. Any Exception from the repository
                    // lands here instead of escaping the coroutine.
                    ui { callback?.onError(error) }
                }
            }
        }
    }

    override fun cancel(reason: String) {

    }

    class Param(
        val keyWord: String,
        val searchType: Int,
        val page: Int,
        val isNeedCorrect: Boolean,
        val searchId: String,
    ) : UseCaseParam

    interface Callback : UseCaseCallback {
        fun onLoading()
        fun onSuccess(response: SearchResultRespMixGson)
    }
}
