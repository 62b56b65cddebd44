/*
 * Keeps one crash timestamp in a private SharedPreferences file; the property reads -1 until
 * something is written, and writes use apply(), so they reach disk asynchronously.
 */
package com.tencent.qqmusic

import android.content.Context
import android.content.SharedPreferences
import com.tencent.qqmusic.innovation.common.util.UtilContext

object NativeCrashPreference {

    private const val NAME = "native_crash_time"
    private const val KEY_HIPPY_CRASH_TIMESTAMP = "key_hippy_crash_timestamp_0.9"

    /**
     * Opened when the object is first used, so the application context must be available by then.
     */
    private val mPreferences: SharedPreferences =
        UtilContext.getApp().getSharedPreferences(
            NAME,
            Context.MODE_PRIVATE
        )

    var hippyCrashTimestamp: Long
        get() {
            return mPreferences.getLong(KEY_HIPPY_CRASH_TIMESTAMP, -1L)
        }
        set(value) {
            mPreferences.edit().also {
                it.putLong(KEY_HIPPY_CRASH_TIMESTAMP, value)
            }.apply()
        }
}
