package com.common.app.util

import android.graphics.Color
import android.view.Window
import androidx.core.view.WindowCompat

/**
 * Lets a window draw behind the status and navigation bars, which become transparent.
 */
object EdgeToEdge {
    @JvmStatic
    fun enable(window: Window) {
        WindowCompat.setDecorFitsSystemWindows(window, false)
        window.statusBarColor = Color.TRANSPARENT
        window.navigationBarColor = Color.TRANSPARENT
    }
}
