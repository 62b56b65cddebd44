/*
 * Maps audio quality levels to bitrates in Kbps and back. The two mappings are not exact inverses,
 * because level 12 maps forward but no bitrate maps back to it.
 */
package app.bitrate.util

object BitrateUtils {

    /**
     * 获取当前音质的值(Kbps)
     */
    @JvmStatic
    fun getBitrateValue(audioQualityLevel: Int): Int {
        // Unknown levels fall back to 128.
        return when (audioQualityLevel) {
            4 -> 128
            5 -> 320
            6 -> 700
            11, 12 -> 2400
            else -> 128
        }
    }

    /**
     * 根据值获取当前音质(Kbps)
     */
    @JvmStatic
    fun getBitrateLevel(br: Int): Int {
        return when {
            br >= 2400 -> 11
            br >= 700 -> 6
            // Values are bucketed by threshold: 256 gives level 5, and level 5 maps back to 320.
            br >= 192 -> 5
            br >= 96 -> 4
            else -> -1
        }
    }

}
