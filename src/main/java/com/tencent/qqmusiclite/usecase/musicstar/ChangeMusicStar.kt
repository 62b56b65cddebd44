/*
 * Asks MusicStarRepo to change an item's star value inside launch and reports the repo's Boolean
 * result through StarCallback, which starts null and must be assigned for the result to reach
 * anyone.
 */
package com.tencent.qqmusiclite.usecase.musicstar

import com.tencent.qqmusic.clean.CoroutineSupportUseCase
import com.tencent.qqmusic.clean.UseCaseCallback
import com.tencent.qqmusic.clean.UseCaseParam
import com.tencent.qqmusiclite.data.repo.musicstar.MusicStarRepo

class ChangeMusicStar(private val repo: MusicStarRepo) :
    CoroutineSupportUseCase<ChangeMusicStar.StarParam, ChangeMusicStar.StarCallback>() {

    override var callback: StarCallback? = null

    override fun invoke(param: StarParam) {
        launch {
            // Arguments go to the repo in the order type, item_id, star, matching the StarParam
            // fields.
            val isSuccess = repo.changeMusicStar(param.type, param.item_id, param.star)
            callback?.onSuccess(isSuccess)
        }
    }

    interface StarCallback : UseCaseCallback {

        fun onSuccess(isSuccess: Boolean)

    }

    class StarParam(var type: Int, var item_id: String, var star: Int) : UseCaseParam

}
