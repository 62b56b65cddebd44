/*
 * Plugs a native sound-effect processor into the player's PCM pipeline. onPlayerReady creates a
 * native instance for the stream, applies the effect id and type given at construction, and stores
 * the engine's report in RaldeRixManager. Each onPcm call then runs a byte or float buffer through
 * that instance and points the destination at the result, and onPlayerStopped destroys the
 * instance. Before ready, after stop, or when either id is negative, onPcm returns false without
 * touching dest.
 */
package audio.effects.prefs

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.mediaplayer.AudioInformation
import com.tencent.qqmusic.mediaplayer.BufferInfo
import com.tencent.qqmusic.mediaplayer.FloatBufferInfo
import com.tencent.qqmusic.mediaplayer.audiofx.IAudioListener
import com.tencent.qqmusic.supersound.SuperSoundJni

/**
 * 超级音效的Listener，是一个音效插件
 * @param effectId SS音效的类型id
 * @param effectType SS音效的类型type
 */
class RaldeRixListener(
    private var effectId: Int,
    private var effectType: Int
) : IAudioListener {
    /**
     * Zero means no native instance exists; it is set in onPlayerReady and reset in
     * onPlayerStopped, and onPcm checks it before every native call.
     */
    private var mSSPointer = 0L // 超级音效算法带来的pointer
    private var mChannelCount = 1 // 声道数

    companion object {
        private const val TAG = "AudioListenerImpl"
    }


    override fun onPcm(src: BufferInfo, dest: BufferInfo, time: Long): Boolean {
        if (effectId < 0 || effectType < 0 || mSSPointer <= 0) {
            return false
        }
        // bufferSize is divided by the channel count before the native call, and the output count
        // is multiplied back: with 4096 bytes and 2 channels, 2048 is passed, and an output of
        // 2100 gives a new 4200-byte array with the source array copied into its start.
        val sampleSize = src.bufferSize / mChannelCount
        val outSampleSize = intArrayOf(0)
        SuperSoundJni.ralderix_process_all(mSSPointer, src.byteBuffer, sampleSize, outSampleSize)
        val res = outSampleSize[0]
        var outBung: ByteArray = src.byteBuffer
        if (res != sampleSize) {
            if (res > sampleSize) {
                val dstSize = res * mChannelCount
                outBung = ByteArray(dstSize)
                val start = res * mChannelCount
                System.arraycopy(src.byteBuffer, 0, outBung, 0, minOf(src.byteBuffer.size, outBung.size))
            }
        }
        // When the output is not larger, dest reuses the source array and only bufferSize changes
        // to the reported count.
        dest.byteBuffer = outBung
        dest.bufferSize = res * mChannelCount
        return true
    }

    override fun onPlayerReady(channels: Int, information: AudioInformation, time: Long): Long {
        MLog.i(TAG, "onPlayerReady:$effectId-$effectType")
        mChannelCount = channels
        mSSPointer =
            SuperSoundJni.ralderix_create_inst(information.sampleRate.toInt(), information.channels)
        MLog.i(TAG, "mSSPointer ::$mSSPointer")
        val ssResult = SuperSoundJni.ralderix_set_effect(mSSPointer, effectId, effectType)
        val completeResult = SuperSoundJni.ralderix_effect_modify_complete(mSSPointer)
        val report = SuperSoundJni.ralderix_get_report_string(mSSPointer)
        RaldeRixManager
            .instance
            .setReport(report)
        MLog.i(TAG, "onPlayerReady set_effect result :$ssResult complete:$completeResult report:$report")
        return 0L
    }

    override fun onPlayerStopped() {
        SuperSoundJni.ralderix_destory_inst(mSSPointer)
        mSSPointer = 0L
    }



    override fun onPcm(src: FloatBufferInfo, dest: FloatBufferInfo, time: Long): Boolean {
        if (effectId < 0 || effectType < 0 || mSSPointer <= 0) {
            return false
        }
        // Unlike the byte path, the float buffer size is passed as the sample count without
        // dividing by the channel count.
        val sampleSize = src.bufferSize
        val outSampleSize = intArrayOf(0)
        SuperSoundJni.ralderix_processf_all(mSSPointer, src.floatBuffer, sampleSize, outSampleSize)
        val res = outSampleSize[0]
        var outBung = src.floatBuffer
        if (res != sampleSize) {
            if (res > sampleSize) {
                val start = res
                outBung = FloatArray(start)
                System.arraycopy(src.floatBuffer, 0, outBung, 0, minOf(src.floatBuffer.size, outBung.size))
            }
        }
        dest.floatBuffer = outBung
        dest.bufferSize = res
        return true
    }

    override fun getActualTime(time: Long): Long {
        return time
    }

    override fun isEnabled(): Boolean {
        return true
    }

    override fun isTerminal(): Boolean {
        return false
    }

    override fun onPlayerSeekComplete(time: Long) {

    }

}
