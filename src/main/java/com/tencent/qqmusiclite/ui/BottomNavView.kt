/*
 * A bottom navigation bar that can veto tab switches. At construction it finds, by reflection, the
 * MenuBuilder field that holds the selection callback. It keeps the callback already installed
 * there and replaces it with a wrapper that asks the optional NavigationInterceptor first and
 * otherwise delegates to the kept callback.
 */
package com.tencent.qqmusiclite.ui

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MenuItem
import android.view.MotionEvent
import androidx.appcompat.view.menu.MenuBuilder
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.tencent.qqmusic.innovation.common.logging.MLog
import java.lang.reflect.Field

@SuppressLint("RestrictedApi")
class BottomNavView @Throws(IllegalAccessException::class) constructor(context: Context, attrs: AttributeSet) :
    BottomNavigationView(context, attrs) {

    /**
     * Declared before the init block so its null initializer runs first; placed after init, that
     * initializer would erase the callback init stores.
     */
    private var originalCallback: MenuBuilder.Callback? = null
    private var navigationInterceptor: NavigationInterceptor? = null

    fun setNavigationInterceptor(interceptor: NavigationInterceptor?) {
        navigationInterceptor = interceptor
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        return true
    }

    init {
        val menu = this.menu as MenuBuilder
        if (callbackField == null) {
            // The found field is cached in the companion, so the scan runs only until a match is
            // found; if several fields match, the last one wins.
            for (candidate in MenuBuilder::class.java.declaredFields) {
                if (candidate.type == MenuBuilder.Callback::class.java) {
                    candidate.isAccessible = true
                    callbackField = candidate
                }
            }
        }
        val field = callbackField
        if (field == null) {
            MLog.i("BottomNavView", "Failed to find Callback field")
        } else {
            originalCallback = field.get(menu) as? MenuBuilder.Callback
            menu.setCallback(object : MenuBuilder.Callback{
                override fun onMenuItemSelected(menu:MenuBuilder,item: MenuItem): Boolean {
                    MLog.i("BottomNavView", "onMenuItemSelected: $item")
                    // Only a switch to a different item can be blocked: returning true marks it
                    // handled without reaching the original callback. Reselecting the current item
                    // always passes through, and the interceptor is read at tap time, so setting
                    // it later works.
                    if (selectedItemId != item.itemId && navigationInterceptor?.shouldIntercept(item.itemId) == true) {
                        return true
                    }
                    return originalCallback?.onMenuItemSelected(menu, item) ?: false
                }

                override fun onMenuModeChange(menuBuilder: MenuBuilder) {
                    originalCallback?.onMenuModeChange(menuBuilder)
                }
            })
        }
    }

    fun interface NavigationInterceptor {
        fun shouldIntercept(itemId: Int): Boolean
    }

    companion object {
        private var callbackField: Field? = null
    }
}
