package com.tencent.qqmusiclite.util

import android.content.Context
import util.ext.isNightMode

/**
 * Whether the app shows its dark skin: it follows the system night mode.
 */
object ThemeUtil {

    @JvmStatic
    fun isDarkTheme(context: Context): Boolean = isNightMode(context)

    /** The black skin is the dark one; without a context it is not shown. */
    @JvmStatic
    fun isBlackTheme(context: Context?): Boolean = context != null && isDarkTheme(context)

    @JvmStatic
    fun isDarkMode(context: Context): Boolean = isDarkTheme(context)
}
