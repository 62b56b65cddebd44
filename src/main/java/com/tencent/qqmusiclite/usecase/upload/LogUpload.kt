/*
 * Uploads a data string and description through LogUploadRepo on a coroutine and passes the repo's
 * Boolean result to the registered callback, so set callback before calling invoke.
 */
package com.tencent.qqmusiclite.usecase.upload

import com.tencent.qqmusic.clean.CoroutineSupportUseCase
import com.tencent.qqmusic.clean.UseCaseCallback
import com.tencent.qqmusic.clean.UseCaseParam
import com.tencent.qqmusiclite.data.repo.upload.LogUploadRepo

class LogUpload(private val repo: LogUploadRepo) : CoroutineSupportUseCase<LogUpload.UploadParam, LogUpload.UploadCallback>() {

    override var callback: UploadCallback? = null

    override fun invoke(param: UploadParam) {
        launch {
            val result = repo.logUpload(param.data, param.des)
            // The callback is read when the repo returns, not when invoke is called; if it is null
            // then, the result is dropped.
            callback?.onSuccess(result)
        }
    }

    class UploadParam(val data: String, val des: String) : UseCaseParam

    interface UploadCallback : UseCaseCallback {

        fun onSuccess(result: Boolean)
    }
}
