/*
 * Reads permission bits from a long switchFlag. Bit 0 (0x1) is a base permission that every other
 * bit depends on. hasResolution maps a resolution name to its mask, and hasSwitch applies the mask
 * together with the base bit. hasAnyResolution tries the four known names in turn. For example,
 * switchFlag 0x5 allows "hd" (0x4) but not "sd" (0x2), while 0x4 alone allows nothing because bit
 * 0 is clear.
 */
package app.media.resolution

import com.tencent.qqmusic.innovation.common.logging.MLog

/**
 * 组合权限位：MVInfo#switchFlag & 分辨率权限位
 */
class ResolutionSwitch {

    companion object {
        /**
         * 组合权限位 返回是否支持任一分辨率
         */
        @JvmStatic
        fun hasAnyResolution(switchFlag: Long): Boolean {
            // The checks stop at the first name that passes, so at most one log line per allowed
            // name is written.
            val resolutionList = listOf("sd", "hd", "shd", "fhd")
            for (resolution in resolutionList) {
                if (hasResolution(switchFlag, resolution)) {
                    return true
                }
            }

            return false
        }

        /**
         * 组合权限位 返回是否支持指定分辨率
         */
        fun hasResolution(switchFlag: Long, resolution: String): Boolean {
            // Any name not listed, including different casing, falls back to the "shd" mask 0x8.
            val resMask = when(resolution) {
                "sd" -> 0x2L          // 标清
                "hd" -> 0x4L          // 高清
                "shd" -> 0x8L         // 超清
                "fhd" -> 0x10L        // 全高清
                else -> 0x8L
            }

            return hasSwitch(switchFlag, resMask)
        }

        fun hasSwitch(switchFlag: Long, switchMask: Long): Boolean {
            val base = hasBasePermission(switchFlag)
            // A mask with several bits passes if any one of them is set in switchFlag.
            val hasResFlag = (switchFlag and switchMask) > 0

            // The resolution bit alone is not enough. For example, 0x8 without 0x1 returns false
            // for "shd".
            val hasSwitch = base && hasResFlag

            // 该权限位不打印日志
            if (switchMask == 0x80000000000L) {
                return hasSwitch
            }

            if ((switchMask and 0x1eL) > 0) {   // 0x1e：sd、hd、shd、fhd 四个分辨率位
                MLog.i("MvSwitchInfo", "MvInfo#hasSwitch:$hasSwitch" +
                    "($switchMask,${switchMask.toString(2)},$switchFlag)\n" +
                    "二进制:${java.lang.Long.toBinaryString(switchFlag)}\n" +
                    "权限位:${java.lang.Long.toBinaryString(switchMask)}")
            }
            return hasSwitch
        }

        /**
         * 基础权限位（最低位）
         */
        fun hasBasePermission(switchFlag: Long): Boolean = (switchFlag and 0x1) > 0
    }
}
