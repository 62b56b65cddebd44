/*
 * Pushes a sample interval and a listener into the shared PlayerConfig. The listener forwards each
 * interval sample, given as elapsed milliseconds and bytes transferred, to the optional callback.
 * applyConfig registers these settings, and startSampling starts interval sampling.
 */
package app.media.cache

import com.tencent.qqmusic.PlayerConfig
import com.tencent.qqmusic.datasource.BandwidthMeter

class BandwidthConfig(
        private val sampleIntervalMs: Long,
        val sampleCallback: ((Int, Long) -> Unit)?
    ) {

    fun applyConfig() {
        PlayerConfig.g().setSampleTransferIntervalMS(sampleIntervalMs)
        PlayerConfig.g().setEventListener(object : BandwidthMeter.EventListener {
            override fun onBandwidthSampleOnTransferEnd(elapsedMs: Int, bytesTransferred: Long, bitrateEstimate: Long) {

            }

            override fun onBandwidthSampleInterval(elapsedMs: Int, bytesTransferred: Long) {
                // When no callback was given, interval samples are dropped here without error.
                sampleCallback?.invoke(elapsedMs, bytesTransferred)
            }
        })
    }

    /**
     * 开启采样
     */
    fun startSampling() {
        PlayerConfig.g().startSampleInterval()
    }
}
