/*
 * Fetches the sound-effect use-count list from SoundEffectRepo inside launch and hands it to the
 * callback's onSuccess. If the fetch fails, the Exception goes to onError instead.
 */
package com.tencent.qqmusiclite.usecase.soundeffect

import app.data.entity.AeInfoResponse
import com.tencent.qqmusic.clean.CoroutineSupportUseCase
import com.tencent.qqmusic.clean.UseCaseCallback
import com.tencent.qqmusic.clean.UseCaseParam
import com.tencent.qqmusiclite.data.repo.soundeffect.SoundEffectRepo

class GetSoundEffectUseNum(private val repo: SoundEffectRepo) : CoroutineSupportUseCase<GetSoundEffectUseNum.GetSoundEffectUseNumParam, GetSoundEffectUseNum.GetSoundEffectUseNumCallback>() {

    /**
     * Has no fields, and invoke never reads it.
     */
    class GetSoundEffectUseNumParam : UseCaseParam

    interface GetSoundEffectUseNumCallback : UseCaseCallback {
        fun onSuccess(list: List<AeInfoResponse.AeItem>)
    }

    override fun invoke(param: GetSoundEffectUseNumParam) {
        launch {
            io {
                // If the repo call throws, list is never assigned and onSuccess is skipped. The
                // error is printed, then reported once through onError.
                try {
                    val list = repo.getSoundEffectUseNum()
                    ui { callback?.onSuccess(list) }
                } catch (e: Exception) {
                    e.printStackTrace()
                    ui { callback?.onError(e) }
                }
            }
        }
    }
}
