/*
 * Fetches smart-box items for a keyword from FindRepository and reports them to the callback:
 * onLoading first, then onSuccess with the list or onError with the exception.
 */
package com.tencent.qqmusic.usecase.find

import com.tencent.qqmusic.clean.CoroutineSupportUseCase
import com.tencent.qqmusic.clean.UseCaseCallback
import com.tencent.qqmusic.clean.UseCaseParam
import com.tencent.qqmusic.data.find.dto.SmartBoxItem
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.repo.find.FindRepository

class SmartBox(private val findRepository: FindRepository) :
    CoroutineSupportUseCase<SmartBox.Param, SmartBox.Callback>() {

    /**
     * Set this before invoke; while it is null, no notification is delivered, yet the fetch still
     * runs.
     */
    override var callback: Callback? = null

    override fun invoke(param: Param) {
        launch {
            callback?.onLoading()
            io {
                // Any Exception thrown by the repository call or the log line goes to onError
                // instead of propagating.
                try {
                    val list = findRepository.smartBox(param.keyWord)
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

    override fun cancel(reason: String) {

    }

    class Param(val keyWord: String) : UseCaseParam

    interface Callback : UseCaseCallback {
        fun onLoading()

        fun onSuccess(items: List<SmartBoxItem>)
    }

    companion object {
        const val TAG = "SmartBox"
    }

}
