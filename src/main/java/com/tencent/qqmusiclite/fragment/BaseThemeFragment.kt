/*
 * Base fragment that adds path tracking and status bar styling to its subclasses. onCreate
 * attaches PathTracker's fragment observer to the lifecycle, and each onResume applies or clears
 * the immersive window according to useWhiteStatusFont. The companion holds argument key names
 * shared by subclasses and callers.
 */
package com.tencent.qqmusiclite.fragment

import android.os.Bundle
import androidx.fragment.app.Fragment
import app.navigation.applyImmersiveWindow
import app.navigation.clearImmersiveWindow
import app.player.state.PathTracker

open class BaseThemeFragment : Fragment() {
    companion object {
        @JvmStatic
        val KEY_HIDE_TOPBAR = "hide_topbar"
        @JvmStatic
        val KEY_HIDE_MINIBAR = "hide_minibar"
        @JvmStatic
        val KEY_TRANS_BG = "trans_bg"
        @JvmStatic
        val KEY_HAS_STATUS_BAR = "has_status_bar"
        @JvmStatic
        val KEY_MODULE = "module"
        @JvmStatic
        val NEED_VIP = "need_vip"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycle.addObserver(PathTracker.fragmentObserver)
    }

    /**
     * 是否使用顶部状态栏白色字体
     */
    open fun useWhiteStatusFont(): Boolean = false

    override fun onResume() {
        super.onResume()
        if (useWhiteStatusFont()) {
            clearImmersiveWindow()
        } else {
            applyImmersiveWindow()
        }
    }

    /**
     * Defaults to empty; subclasses override it to give their own id.
     */
    open fun getPathID(): String = ""
}
