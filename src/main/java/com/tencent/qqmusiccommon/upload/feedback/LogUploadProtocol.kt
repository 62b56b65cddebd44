/*
 * Wraps one byte array for upload. upload Base64-encodes the bytes and passes them, with the
 * description, to the LogUpload use case taken from UseCaseProvider, turning its callback into
 * UploadLoadResult calls. The Boolean returned only says whether the call was made without
 * throwing; the outcome arrives later through the callback.
 */
package com.tencent.qqmusiccommon.upload.feedback

import android.util.Base64
import app.di.UseCaseProvider
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiclite.usecase.upload.LogUpload

class LogUploadProtocol(private var data: ByteArray?) {

    private var description = ""

    var TAG = "LogUploadProtocol"

    fun setDescription(description: String): LogUploadProtocol {
        this.description = description
        return this
    }

    fun upload(result: UploadLogs.UploadLoadResult?): Boolean {
        return try {
            //检测参数
            if (data != null && data!!.isEmpty()) {
                MLog.e(TAG, " [upload] data null")
                return false
            }
            if (result != null) {
                result.uploading()
            }
            val useCase = UseCaseProvider.logUpload
            // Errors map to reason 2, which UploadLogs reads as FailReason.NET_WORK.
            useCase.callback  = object :LogUpload.UploadCallback{
                override fun onError(throwable: Throwable) {
                    result?.onFail(2)
                }

                override fun onSuccess(response: Boolean) {
                    result?.onSuccess(description)
                }
            }
            try {
                useCase.invoke(
                    LogUpload.UploadParam(
                        data = String(Base64.encode(data, Base64.DEFAULT), Charsets.UTF_8),
                        des = description,
                    )
                )
            } catch (ex: OutOfMemoryError){
                // OutOfMemoryError is an Error rather than an Exception, so the outer catch would
                // not see it; it is reported as reason 2 as well.
                MLog.e(TAG, ex)
                result?.onFail(2)
                return false
            }
            true
        } catch (e: Exception) {
            MLog.e(TAG, e)

            false
        }
    }

}
