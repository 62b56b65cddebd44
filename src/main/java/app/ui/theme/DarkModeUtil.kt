/*
 * Reports whether the context's UI mode has night mode set, and treats a null context as not dark.
 */
package app.ui.theme

import android.content.Context
import android.content.res.Configuration

object DarkModeUtil {
    fun isDarkMode(context: Context?): Boolean  {
        context ?: return false
        val currentNightMode = context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
        return currentNightMode == Configuration.UI_MODE_NIGHT_YES
    }
}
