/*
 * Adapts a DialogAction callback to MaterialDialog's click signature by wrapping the clicked
 * dialog and its context in a new DialogActionImpl on each call.
 */
package download.dialog

import com.afollestad.materialdialogs.MaterialDialog

class MaterialDialogCallback(
    private val callback: (DialogAction) -> Unit,
) : (MaterialDialog) -> Unit {
    override fun invoke(dialog: MaterialDialog) {
        val context = dialog.context
        val action = MaterialDialogProvider.DialogActionImpl(context, dialog)
        callback(action)
    }
}
