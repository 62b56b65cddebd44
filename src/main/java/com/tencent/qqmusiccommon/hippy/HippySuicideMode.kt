/*
 * Reports whether the stored Hippy crash timestamp lies within the last 24 hours of the current
 * time.
 */
package com.tencent.qqmusiccommon.hippy

import com.tencent.qqmusic.NativeCrashPreference

object HippySuicideMode{
	private var hasUploadedHippySuicideLog = false //上报过crash了

	private const val ONE_DAY = 24 * 60 * 60 * 1000

	@JvmStatic
	fun shouldCommitSuicide(): Boolean {
		// For example, a crash 23 hours ago gives true and 25 hours ago gives false; a future
		// timestamp also gives true.
		return System.currentTimeMillis() - NativeCrashPreference.hippyCrashTimestamp < ONE_DAY
	}
}
