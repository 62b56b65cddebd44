/*
 * Fetches account info for a list of uins through the repository inside io { }, then passes the
 * response to onAuthorInfo, or any Exception to onError, each inside ui { }.
 */
package com.tencent.qqmusiclite.usecase.soundeffect

import app.data.entity.UserInfoResponse
import com.tencent.qqmusic.clean.CoroutineSupportUseCase
import com.tencent.qqmusic.clean.UseCaseCallback
import com.tencent.qqmusic.clean.UseCaseParam
import com.tencent.qqmusiclite.data.repo.soundeffect.SoundEffectRepo

class GetSoundEffectAuthorInfo(private val repo: SoundEffectRepo) : CoroutineSupportUseCase<GetSoundEffectAuthorInfo.AuthorInfoParam, GetSoundEffectAuthorInfo.AuthorInfoCallback>() {
    override fun invoke(param: AuthorInfoParam) {
        launch {
            io {
                try {
                    val userInfo = repo.getSSEffectAccountInfo(param.uinList)
                    // Because of the safe call, the result is dropped without notice when no
                    // callback is set.
                    ui { callback?.onAuthorInfo(userInfo) }
                } catch (e: Exception) {
                    e.printStackTrace()
                    ui { callback?.onError(e) }
                }
            }
        }
    }

    /**
     * The whole uinList is passed to the repository in one call.
     */
    class AuthorInfoParam(val uinList: List<String>) : UseCaseParam

    interface AuthorInfoCallback : UseCaseCallback {
        fun onAuthorInfo(userInfo: UserInfoResponse)
    }
}
