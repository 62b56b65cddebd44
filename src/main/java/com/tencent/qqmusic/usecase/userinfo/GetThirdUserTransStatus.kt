/*
 * Loads the third-party user trans status from the repository inside a coroutine and hands it to
 * the callback, or reports any exception as an error with code -1. The callback is read only when
 * the work finishes, so it must be set by then or the result is dropped.
 */
package com.tencent.qqmusic.usecase.userinfo

import com.tencent.qqmusic.clean.CoroutineSupportUseCase
import com.tencent.qqmusic.clean.UseCaseCallback
import com.tencent.qqmusic.clean.UseCaseError
import com.tencent.qqmusic.clean.UseCaseParam
import com.tencent.qqmusic.core.ThirdUserTransStatus
import com.tencent.qqmusic.repo.userinfo.UserInfoRepository
import java.io.IOException

class GetThirdUserTransStatus(private val repo: UserInfoRepository) :
    CoroutineSupportUseCase<UseCaseParam, GetThirdUserTransStatus.Callback>() {
    interface Callback : UseCaseCallback {
        fun onSuccess(status: ThirdUserTransStatus)
    }

    override var callback: Callback? = null

    override fun invoke(param: UseCaseParam) {
        launch {
            var status: ThirdUserTransStatus? = null
            try {
                io { status = repo.getThirdUserTransStatus() }
            } catch (e: IOException) {
                callback?.onError(UseCaseError(-1, e.toString()))
                return@launch
            } catch (e: Exception) {
                callback?.onError(UseCaseError(-1, e.toString()))
                return@launch
            }
            // If status is still null here, neither onSuccess nor onError fires.
            status?.let { callback?.onSuccess(it) }
        }
    }
}
