/*
 * Fetches the search hot-word list as a coroutine use case. invoke reports loading, reads the
 * repository on the io context, and then hands the list or the caught exception to the callback on
 * the ui context. Each notification goes to whichever callback is set when it fires, and a null
 * callback drops it.
 */
package com.tencent.qqmusic.usecase.find

import com.tencent.qqmusic.clean.CoroutineSupportUseCase
import com.tencent.qqmusic.clean.UseCaseCallback
import com.tencent.qqmusic.clean.UseCaseParam
import com.tencent.qqmusic.core.find.SearchHotWordItemGson
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.repo.find.FindRepository

class HotWord(private val findRepository: FindRepository) : CoroutineSupportUseCase<HotWord.Param, HotWord.Callback>() {

    companion object {
        const val TAG = "HotWord"
    }

    override var callback: Callback? = null

    /**
     * cancel does nothing, so a fetch already running still reaches the callback.
     */
    override fun cancel(reason: String) {
    }

    override fun invoke(param: Param) {
        launch {
            callback?.onLoading()
            io {
                try {
                    val list = findRepository.hotWord()
                    MLog.d(TAG, list.toString())
                    ui {
                        callback?.onSuccess(list)
                    }
                } catch (e: Exception) {
                    ui {
                        callback?.onError(e)
                    }
                }
            }
        }
    }


    class Param : UseCaseParam

    interface Callback : UseCaseCallback {
        fun onSuccess(hotWords: List<SearchHotWordItemGson>)
        fun onLoading()
    }
}
