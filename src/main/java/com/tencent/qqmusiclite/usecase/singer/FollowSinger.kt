/*
 * Asks the repository to follow or unfollow a singer inside a launched io block, then reports the
 * returned flag or any caught exception to the callback from a ui block.
 */
package com.tencent.qqmusiclite.usecase.singer

import com.tencent.qqmusic.clean.CoroutineSupportUseCase
import com.tencent.qqmusic.clean.UseCaseCallback
import com.tencent.qqmusic.clean.UseCaseParam
import com.tencent.qqmusic.data.singer.SingerInfoRepository

class FollowSinger(
        private val repo: SingerInfoRepository
) : CoroutineSupportUseCase<FollowSinger.FollowSingerParam, FollowSinger.FollowSingerCallback>() {

    /**
     * Singer info use case channel
     */
    override var callback: FollowSingerCallback? = null

    /**
     * The repository call runs inside io and each outcome is delivered inside ui; a failure is
     * printed before onError, and a callback that is null when the block runs drops the result.
     */
    override fun invoke(param: FollowSingerParam) {
        launch {
            io {
                try {
                    val isFollow = repo.followSinger(param.follow, param.singerId)
                    ui {
                        callback?.onSuccess(isFollow)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    ui {
                        callback?.onError(e)
                    }
                }
            }
        }
    }

    /**
     * Both fields go to the repository unchanged, follow first and singerId second, the reverse of
     * their order here.
     */
    class FollowSingerParam(val singerId: Long, val follow: Boolean)
        : UseCaseParam

    interface FollowSingerCallback : UseCaseCallback {
        /**
         * Receives the Boolean returned by the repository, which need not equal the requested
         * follow value.
         */
        fun onSuccess(isFollow: Boolean)
    }
}
