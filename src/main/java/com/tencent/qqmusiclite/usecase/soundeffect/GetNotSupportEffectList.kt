/*
 * Fetches from the repository the ids of sound effects that are not supported, split into official
 * and talent groups. The repository call runs inside io { }, and both the result and any Exception
 * are handed to the callback inside ui { }.
 */
package com.tencent.qqmusiclite.usecase.soundeffect

import com.tencent.qqmusic.clean.CoroutineSupportUseCase
import com.tencent.qqmusic.clean.UseCaseCallback
import com.tencent.qqmusic.clean.UseCaseParam
import com.tencent.qqmusiclite.data.repo.soundeffect.SoundEffectRepo

class GetNotSupportEffectList(private val repo: SoundEffectRepo) : CoroutineSupportUseCase<GetNotSupportEffectList.NotSupportEffectListParam, GetNotSupportEffectList.NotSupportEffectListCallback>() {
    override fun invoke(param: NotSupportEffectListParam) {
        launch {
            io {
                try {
                    val artistInfo = repo.getNotSupportEffectList()
                    ui {
                        // A missing official or talent section becomes an empty list, so onSuccess
                        // always receives two non-null lists.
                        callback?.onSuccess(
                            artistInfo.official?.idList ?: emptyList(),
                            artistInfo.talent?.idList ?: emptyList()
                        )
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    ui { callback?.onError(e) }
                }
            }
        }
    }

    /**
     * Carries no data; invoke never reads it.
     */
    class NotSupportEffectListParam : UseCaseParam

    interface NotSupportEffectListCallback : UseCaseCallback {
        fun onSuccess(officialList: List<Int>, talentList: List<Int>)
    }
}
