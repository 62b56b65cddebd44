/*
 * Runs a search for one result type through FindRepository.search. It follows the same flow as
 * MixSearch: onLoading first, then the repository call inside io, then onSuccess or onError
 * delivered through ui. Unlike the mixed variant, it also forwards an optional filter map to the
 * repository.
 */
package com.tencent.qqmusic.usecase.find

import com.tencent.qqmusic.clean.CoroutineSupportUseCase
import com.tencent.qqmusic.clean.UseCaseCallback
import com.tencent.qqmusic.clean.UseCaseParam
import com.tencent.qqmusic.core.find.SearchResultRespGson
import com.tencent.qqmusic.repo.find.FindRepository

class SearchByType(private val findRepository: FindRepository) :
    CoroutineSupportUseCase<SearchByType.Param, SearchByType.Callback>() {

    companion object {
        const val TAG = "SearchByType"
    }

    /**
     * The callback is read at each call through callback?., so replacing or clearing it
     * mid-request changes who, if anyone, receives the outcome.
     */
    override var callback: Callback? = null

    override fun invoke(param: Param) {
        launch {
            callback?.onLoading()
            io {
                try {
                    // filterSelectedMap is passed on as given, including null when the caller
                    // chose no filters.
                    val response = findRepository.search(
                        param.keyWord,
                        param.searchType,
                        param.page,
                        param.isNeedCorrect,
                        param.searchId,
                        param.filterSelectedMap
                    )
                    ui { callback?.onSuccess(response) }
                } catch (error: Exception) {
                    ui { callback?.onError(error) }
                }
            }

        }
    }

    override fun cancel(reason: String) {

    }

    /**
     * filterSelectedMap defaults to null, so callers without filters can omit it. The other five
     * fields match MixSearch.Param in name and type.
     */
    class Param(
        val keyWord: String,
        val searchType: Int,
        val page: Int,
        val isNeedCorrect: Boolean,
        val searchId: String,
        val filterSelectedMap: Map<String, String>? = null,
    ) : UseCaseParam

    interface Callback : UseCaseCallback {
        fun onLoading()
        /**
         * Delivers SearchResultRespGson, whereas MixSearch delivers SearchResultRespMixGson.
         */
        fun onSuccess(response: SearchResultRespGson)
    }
}
