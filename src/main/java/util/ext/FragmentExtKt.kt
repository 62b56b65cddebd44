/*
 * Provides Fragment helpers that read screen configuration and system services. The orientation,
 * near-square and pad checks read resources.configuration, so the Fragment must be attached when
 * they run. The activity-count and string helpers fall back to 1 and an empty string instead.
 */
package util.ext

import android.app.ActivityManager
import android.content.Context
import android.content.res.Configuration

import androidx.annotation.StringRes
import androidx.fragment.app.Fragment

import com.tencent.qqmusic.innovation.common.logging.MLog

fun Fragment.getRunningActivityCount(): Int {
    return try {
        val activityManager = activity?.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // Only the top task is requested. An empty result, a null activity (the cast then fails)
        // or any other exception returns 1.
        activityManager.getRunningTasks((1))[0].numActivities
    } catch (e: Exception) {
        1
    }
}

fun Fragment.isLandscape(): Boolean {
    return resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
}

/**
 * 判断是否为近似正方形屏幕 (宽长比 > 0.7)
 */
fun Fragment.isNearSquareScreen(): Boolean {
    val widthDp = resources.configuration.screenWidthDp
    val heightDp = resources.configuration.screenHeightDp

    // Dividing the shorter side by the longer keeps the ratio at 1 or below in either orientation.
    // For example, 600x800 dp gives 0.75, while 400x900 gives about 0.44.
    val ratio = if (widthDp <= heightDp) {
        widthDp.toFloat() / heightDp
    } else {
        heightDp.toFloat() / widthDp
    }

    return ratio > 0.7f
}

/**
 * 判断是否为 Pad 设备，最短边不小于 550dp 即认为是平板
 */
fun Fragment.isPad(): Boolean {
    val widthDp = resources.configuration.screenWidthDp
    val heightDp = resources.configuration.screenHeightDp
    MLog.i("Pad", "$widthDp x $heightDp")

    // For example, 600x960 dp has a shortest side of 600, which counts, while 411x891 does not.
    return minOf(widthDp, heightDp) >= 550
}

/**
 * 获取字符串资源
 * 
 * @param resId 字符串资源ID
 * @return 字符串内容，如果 context 为 null 则返回空字符串
 */
fun Fragment.getStringOrEmpty(@StringRes resId: Int): String {
    return context?.getString(resId) ?: ""
}
