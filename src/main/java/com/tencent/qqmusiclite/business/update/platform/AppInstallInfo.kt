/*
 * Works out at construction whether this launch follows a fresh install, an upgrade or neither,
 * using the "app_start_up" preferences. It then saves the current version and the install
 * timestamps for the next launch. All the work happens in init, so startupType and lastVersion are
 * fixed once the object exists.
 */
package com.tencent.qqmusiclite.business.update.platform

import android.content.Context
import com.tencent.config.QQMusicConfig

class AppInstallInfo(context: Context) {

    val startupType: StartupType

    val lastVersion: Long

    // 首次安装时间
    var installTimestamp: Long = 0

    // 当前版本首次安装时间
    var currentVersionInstallTimestamp: Long = 0

    fun isAfterUpgrade() = startupType == StartupType.AfterUpgrade

    companion object {
        const val CACHE_SIZE = 8
    }

    init {
        val versionCode = QQMusicConfig.getVersionCode().toLong()
        val sharedPreferences = context.getSharedPreferences("app_start_up", Context.MODE_PRIVATE)
        installTimestamp = sharedPreferences.getLong("installTimestamp", 0L)
        currentVersionInstallTimestamp = sharedPreferences.getLong("currentVersionInstallTimestamp", 0L)

        // Reads the value as a Long first and falls back to an Int in case it was stored that way;
        // any failure gives 0, which counts as a fresh install.
        lastVersion = try {
            sharedPreferences.getLong("last_version", 0L)
        } catch (throwable: Throwable) {
            try {
                sharedPreferences.getInt("last_version", 0).toLong()
            } catch (throwable: Throwable) {
                0L
            }
        }

        // Example: stored 100 and current 101 gives AfterUpgrade; current 100 or lower gives
        // Normal; nothing stored gives AfterInstall.
        startupType = if (lastVersion == 0L) {
            StartupType.AfterInstall
        } else if (lastVersion == 0L || versionCode <= lastVersion) {
            StartupType.Normal
        } else {
            StartupType.AfterUpgrade
        }

        val editor = sharedPreferences.edit()
        // Any mismatch, a downgrade included, rewrites the stored version and resets the install
        // time for the current version.
        if (lastVersion != versionCode) {
            editor.remove("last_version")
            editor.putLong("last_version", versionCode)

            currentVersionInstallTimestamp = System.currentTimeMillis()
            editor.putLong("currentVersionInstallTimestamp", currentVersionInstallTimestamp)
        }

        // The first install time is written once, only while no value has been stored.
        if (installTimestamp == 0L) {
            installTimestamp = System.currentTimeMillis()
            editor.putLong("installTimestamp", installTimestamp)
        }

        // apply() writes in the background, but the fields above already hold the new values.
        editor.apply()
    }


    /**
     * 应用启动类型
     */
    enum class StartupType {
        AfterInstall,
        AfterUpgrade,
        Normal // 正常启动
    }
}
