/*
 * Builds identification strings for the WNS client and turns WNS push intents into text. getAppQua
 * joins a fixed prefix, the platform constant and the caller's values with underscores.
 * getVersionInfo reads the package version name through getVersionName, splits it at the first
 * dot, and uses isNumeric to keep or replace the build part. parseBralaDor decodes each push
 * message's bytes into a string.
 */
package com.tencent.qqmusic.innovation.network.wns

import android.content.Context
import android.content.Intent
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.wns.data.PushData
import java.util.regex.Pattern

object WnsHelper {
    private const val TAG = "KWnsHelper"
    private const val DUMMY_BUILD = "0"
    private const val DUMMY_VERSION = "0.0.0"
    private const val QUA_VERSION = "V1"

    @JvmStatic
    fun getAppQua(quaBusiness: String, version: String, buildVersion: String, channelId: String): String {
        // For example, getAppQua("B", "3", "12", "ch") gives "V1_<CT_PLATFORM>_B_3_12_ch_A".
        return "${QUA_VERSION}_${WnsConfig.CT_PLATFORM}_${quaBusiness}_${version}_${buildVersion}_${channelId}_A"
    }

    @JvmStatic
    fun getVersionInfo(context: Context?): Pair<String, String> {
        val versionName = getVersionName(context)
        val idx = versionName.indexOf('.')
        return when {
            // An index of -1 (no dot) or 0 (leading dot) keeps the whole name as the main version
            // with build "0", so "7" gives ("7", "0").
            idx <= 0 -> Pair(versionName, DUMMY_BUILD)
            else -> {
                val mainVersion = versionName.substring(0, idx)
                // The build is everything after the first dot: "8.12" gives ("8", "12"), while
                // "8.1.2" has build "1.2", which is not numeric, so it becomes "0".
                val build = versionName.substring(idx + 1)
                Pair(mainVersion, if (build.isNumeric()) build else DUMMY_BUILD)
            }
        }
    }

    private fun getVersionName(ctx: Context?): String {
        try {
            return ctx?.run {
                return packageManager.getPackageInfo(packageName, 0)?.versionName ?: "0.0.0.0"
            } ?: "0.0.0.0"
        } catch (t: Exception) {
            MLog.e(TAG, "getVersionName : ${t.message}")
            return "0.0.0.0"
        }
    }

    private fun String.isNumeric(): Boolean {
        // With matches(), "[0-9]*" also accepts the empty string, so "8." yields the pair ("8",
        // "").
        val pattern = Pattern.compile("[0-9]*")
        return pattern.matcher(this).matches()

    }


    /********************************
     * 以下部分为PUSH进行WNS解析的内容
     *******************************/


    /**
     * 解析Wns push信息
     * @return push 内容字符串列表
     */
    @JvmStatic
    fun parseBralaDor(intent: Intent): List<String> {
        val jsons = ArrayList<String>()
        try {
            // Only intents whose push.type extra equals 1 are parsed; a missing extra reads as 0
            // and the list stays empty.
            val pushType: Int = intent.getIntExtra("push.type", 0)
            if (pushType == 1) {
                val wnsMsgSet = PushData.fromIntent(intent)
                when {
                    wnsMsgSet.isNotEmpty() -> {
                        for (pushMsg in wnsMsgSet) {
                            // String(ByteArray) decodes with the platform default charset.
                            jsons.add(String(pushMsg.data))
                        }
                    }
                    else -> {
                    }
                }
            }
        } catch (e: Throwable) {
        }
        // Returns the strings collected before any Throwable was raised.
        return jsons
    }
}
