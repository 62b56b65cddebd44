/*
 * Turns periodic byte-count samples into a bitrate tier and passes both to a single registered
 * listener. startTimer builds the sampler whose callback runs findBestBitRate. setCallback stores
 * the listener and then calls startSampling, which only happens if startTimer has already run,
 * because until then timer is null.
 */
package com.tencent.qqmusictv.player.video.player

import app.media.cache.BandwidthConfig
import app.media.cache.PlayerLogger

object BandWidthHelper {

    private val HIGH_BITRATE = 344
    private val MID_BITRATE = 152
    private val LOW_BITRATE = 79
    private val MIN_BITRATE = 44
    private val TAG = "BandWidthHelper"

    /**
     * Read on every sample, so a null listener (before setCallback or after clearCallback)
     * silently drops the result.
     */
    private var callback: ((timeStamp: Int, speed: Long, bitRate: Int) -> Unit)? = null
    private var timer: BandwidthConfig? = null

    /**
     * Integer division gives the speed, which then picks a tier: above 344 gives 344, 153..344
     * gives 152, 80..152 gives 79, and anything lower gives 44. For example, 200000 bytes over
     * 1000 gives 200, which returns 152.
     */
    private fun findBestBitRate(loopTime: Int, bytesSent: Long): Int {
        val bestBitRate: Int

        val speed = bytesSent / loopTime
        PlayerLogger.logInfo(TAG, "[findBestBitRate]: curRate:${speed}")
        if (speed > HIGH_BITRATE) {
            bestBitRate = HIGH_BITRATE
        } else if (speed in MID_BITRATE + 1..HIGH_BITRATE) {
            bestBitRate = MID_BITRATE
        } else if (speed in LOW_BITRATE + 1..MID_BITRATE) {
            bestBitRate = LOW_BITRATE
        } else {
            bestBitRate = MIN_BITRATE
        }

        return bestBitRate
    }

    fun startTimer() {
        timer = BandwidthConfig(1000) { timeStamp, bytesSent ->
            callback?.invoke(timeStamp, bytesSent, findBestBitRate(timeStamp, bytesSent))
        }
        timer?.applyConfig()
    }

    fun setCallback(cb: ((timeStamp: Int, speed: Long, bitRate: Int) -> Unit)?) {
        callback = cb
        timer?.startSampling()
    }

    fun clearCallback() {
        callback = null
    }
}
