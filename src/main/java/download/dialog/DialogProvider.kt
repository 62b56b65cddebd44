/*
 * Describes how dialogs and toasts get shown; show returns a handle that can later close the
 * dialog.
 */
package download.dialog

import android.content.Context

interface DialogProvider {
    fun show(option: DialogOption, context: Context): DialogAction
    fun showToast(message: CharSequence, context: Context, requireActivity: Boolean = false)
}
