/*
 * Builds a BottomNavView, inflates the app's bottom menu and changes tabs through selectedItemId.
 * The interceptor is a predicate over the target item id. When it returns true, the current tab
 * stays selected and the listener is not called. When it returns false, the switch happens and the
 * listener records it.
 */
package com.tencent.qqmusiclite.ui

import android.view.ContextThemeWrapper
import com.tencent.qqmusiclite.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

// Main shell: the interceptor the main screen sets can stop a switch to another tab, while
// switches it lets through (and reselection) reach the tab listeners.
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class BottomNavViewTest {

    @Test
    fun interceptorBlocksOnlyTheTabsItClaims() {
        // BottomNavView inflates only under a Material Components theme, which the bare
        // application context lacks.
        val context = ContextThemeWrapper(
            RuntimeEnvironment.getApplication(),
            com.google.android.material.R.style.Theme_MaterialComponents_Light,
        )
        val view = BottomNavView(context, Robolectric.buildAttributeSet().build())
        view.inflateMenu(R.menu.menu_bottom_nav)
        val selected = mutableListOf<Int>()
        view.setOnNavigationItemSelectedListener { selected += it.itemId; true }
        view.setNavigationInterceptor { it == R.id.my_fragment }

        // home_fragment, the menu's initially selected item, stays selected because the
        // interceptor claims my_fragment.
        view.selectedItemId = R.id.my_fragment
        assertEquals(R.id.home_fragment, view.selectedItemId)
        assertEquals(emptyList<Int>(), selected)

        // Swapping in an interceptor that claims nothing lets the same switch through.
        view.setNavigationInterceptor { false }
        view.selectedItemId = R.id.my_fragment
        assertEquals(R.id.my_fragment, view.selectedItemId)
        assertEquals(listOf(R.id.my_fragment), selected)
    }
}
