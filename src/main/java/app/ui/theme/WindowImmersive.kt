package app.ui.theme

import android.os.Build
import android.view.View
import android.view.Window

/**
 * Status bar font colour of a page: setImmersive draws dark status bar text over the page's
 * light top area, clearImmersive goes back to white text.
 */
object WindowImmersive {

    @JvmStatic
    fun setImmersive(window: Window) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val decorView = window.decorView
            decorView.systemUiVisibility = decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
    }

    @JvmStatic
    fun clearImmersive(window: Window) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val decorView = window.decorView
            decorView.systemUiVisibility = decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        }
    }
}
