package app.core.main.widget.window

import android.app.Activity
import android.graphics.Point
import android.graphics.Rect
import android.os.Build

/**
 * Tells split-screen apart from other multi-window modes (such as free-form windows): a split-screen
 * window spans the whole display in one direction.
 */
object ScreenModeUtil {

    @Suppress("DEPRECATION")
    fun isInSplitScreenMode(activity: Activity): Boolean {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N || !activity.isInMultiWindowMode) {
            return false
        }
        val display = Point()
        activity.windowManager.defaultDisplay.getRealSize(display)
        val frame = Rect()
        activity.window.decorView.getWindowVisibleDisplayFrame(frame)
        // System bars take a little of the visible frame, so "whole" allows a tenth less.
        val fullWidth = frame.width() * 10 >= display.x * 9
        val fullHeight = frame.height() * 10 >= display.y * 9
        return fullWidth != fullHeight
    }
}
