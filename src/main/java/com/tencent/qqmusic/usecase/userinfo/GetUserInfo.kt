/*
 * Fetches user info for the token in Param through the repository inside a coroutine, delivering
 * it to onSuccess or turning any exception into an error with code -1.
 */
package com.tencent.qqmusic.usecase.userinfo

import com.tencent.qqmusic.clean.CoroutineSupportUseCase
import com.tencent.qqmusic.clean.UseCaseCallback
import com.tencent.qqmusic.clean.UseCaseError
import com.tencent.qqmusic.clean.UseCaseParam
import com.tencent.qqmusic.core.UserInfo
import com.tencent.qqmusic.core.WXOAuthToken
import com.tencent.qqmusic.repo.userinfo.UserInfoRepository
import java.io.IOException

class GetUserInfo(private val repo: UserInfoRepository) :
    CoroutineSupportUseCase<GetUserInfo.Param, GetUserInfo.Callback>() {

    interface Callback : UseCaseCallback {
        fun onSuccess(info: UserInfo)
    }

    override var callback: Callback? = null

    override fun invoke(param: Param) {
        launch {
            var userInfo: UserInfo? = null
            try {
                // The result is written to the captured userInfo inside the io block and read
                // after that block returns.
                io { userInfo = repo.getUserInfo(param.token) }
            } catch (e: IOException) {
                callback?.onError(UseCaseError(-1, e.toString()))
                return@launch
            } catch (e: Exception) {
                callback?.onError(UseCaseError(-1, e.toString()))
                return@launch
            }
            // A null result ends silently, with no callback of either kind.
            userInfo?.let { callback?.onSuccess(it) }
        }
    }

    /**
     * Carries the token passed to the repository call.
     */
    data class Param(val token: WXOAuthToken) : UseCaseParam
}
