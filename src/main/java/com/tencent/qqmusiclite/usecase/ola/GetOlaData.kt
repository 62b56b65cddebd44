/*
 * Fetches the list of Ola tags from OlaRepo inside launch and delivers it to OlaCallback; the
 * request takes no input, so invoke ignores its parameter.
 */
package com.tencent.qqmusiclite.usecase.ola

import com.tencent.qqmusic.clean.CoroutineSupportUseCase
import com.tencent.qqmusic.clean.UseCaseCallback
import com.tencent.qqmusic.clean.UseCaseParam
import com.tencent.qqmusiclite.data.repo.ola.OlaRepo
import app.ola.OlaDataDTO.Tag as OlaTag

class GetOlaData(private val repo: OlaRepo) :
    CoroutineSupportUseCase<GetOlaData.OlaParam, GetOlaData.OlaCallback>() {

    override var callback: OlaCallback? = null

    override fun invoke(param: OlaParam) {
        launch {
            val tags = repo.getOla()
            callback?.onSuccess(tags)
        }
    }

    interface OlaCallback : UseCaseCallback {
        fun onSuccess(tags: List<OlaTag>)
    }

    /**
     * Carries no fields and exists only to fill the use case's parameter type.
     */
    class OlaParam : UseCaseParam
}
