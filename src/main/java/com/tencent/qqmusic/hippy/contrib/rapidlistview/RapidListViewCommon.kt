/*
 * Wraps Android logging under the RapidListView tag; every helper writes nothing unless
 * enableDebugLog has been set to true, which it is not at start.
 */
package com.tencent.qqmusic.hippy.contrib.rapidlistview

import android.util.Log

object RapidListViewCommon {
    const val TAG = "RapidListView"
    var enableDebugLog = false

    @JvmStatic
    fun logD(message: String) {
        if (enableDebugLog) {
            Log.d(TAG, message)
        }
    }

    @JvmStatic
    fun logI(message: String) {
        if (enableDebugLog) {
            Log.i(TAG, message)
        }
    }

    @JvmStatic
    fun logE(message: String) {
        if (enableDebugLog) {
            Log.e(TAG, message)
        }
    }
}
