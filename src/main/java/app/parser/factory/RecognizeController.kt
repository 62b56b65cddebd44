/*
 * Connects the shared recorder recognition helper to a caller-supplied Callback. start registers
 * the private listener on the helper and starts it. Each recognized feature is sent through
 * RecognizeRepo.sendRecognize, and the reply goes to the callback. Errors from the helper pass
 * unchanged to Callback.onError. A null callback drops every event, so setCallback belongs before
 * start.
 */
package app.parser.factory

import app.factory.RecognizeRepo
import app.recognize.callback.RecognizeListener
import app.recognize.feature.RecordRecognizeFeatureEntity
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiclite.data.dto.recognize.RecognizeResult
import com.tencent.qqmusiclite.managers.RecorderRecognizeManager

class RecognizeController(private val recognizeRepo: RecognizeRepo) {

    private var callback: Callback? = null

    /**
     * onResult can receive null when the repository call throws.
     */
    interface Callback {
        fun onResult(result: RecognizeResult?)
        fun onError(msg: String)
    }

    companion object

    private val listener: RecognizeListener = object : RecognizeListener {
        override fun onResult(recordRecognizeFeatureEntity: RecordRecognizeFeatureEntity) {
            MLog.d("RRNetworkManager", "onRecordRecognize: $recordRecognizeFeatureEntity")
            var result: RecognizeResult? = null
            try {
                result = recognizeRepo.sendRecognize(recordRecognizeFeatureEntity)
            } catch (e: Exception) {
                // After a failed send the callback first gets onError with the exception text and
                // then still gets onResult with null.
                onError(e.toString())
            }
            callback?.onResult(result)
        }

        override fun onError(msg: String) {
            MLog.d("RRNetworkManager", "onError: $msg")
            callback?.onError(msg)
        }
    }

    fun setCallback(callback: Callback?) {
        this.callback = callback
    }

    fun start() {
        // The listener is set before start so results produced right after starting reach it.
        RecorderRecognizeManager.INSTANCE.recorderRecognizeHelper.setListener(listener)
        RecorderRecognizeManager.INSTANCE.recorderRecognizeHelper.start()
    }

    fun stop() {
        // Stopping leaves the listener registered and the callback set.
        RecorderRecognizeManager.INSTANCE.recorderRecognizeHelper.stop()
    }
}
