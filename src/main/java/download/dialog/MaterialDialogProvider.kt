/*
 * Builds a MaterialDialog from a DialogOption, shows it right away and returns a DialogActionImpl
 * over it. Every user callback goes through wrapCallback or dispatchShowListener, so callers
 * receive a DialogAction and never the library type. The last toast is kept in a delegated
 * property, so each showToast call first cancels the one before it.
 */
package download.dialog

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.widget.Toast
import app.util.io.weakRefDelegate
import com.afollestad.materialdialogs.MaterialDialog

class MaterialDialogProvider : DialogProvider {
    private var toast by weakRefDelegate<Toast?>()

    override fun show(option: DialogOption, context: Context): DialogAction {
        val dialog = MaterialDialog(context).apply {
            option.title?.let { this.title(text = it.toString()) }
            option.message?.let { this.message(text = it.toString()) }

            // The positive button is always added, using the default label when none was set, and
            // a null callback is passed through as null.
            this.positiveButton(
                text = option.positiveText,
                click = wrapCallback(option.positiveCallback),
            )

            // Empty text leaves the button out just as null does, so a callback set without text
            // is ignored.
            if (!option.negativeText.isNullOrEmpty()) {
                this.negativeButton(
                    text = option.negativeText,
                    click = wrapCallback(option.negativeCallback),
                )
            }

            if (!option.neutralText.isNullOrEmpty()) {
                this.neutralButton(
                    text = option.neutralText,
                    click = wrapCallback(option.neutralCallback),
                )
            }

            cancelOnTouchOutside(option.cancelOnTouchOutside)

            // Normally the dialog closes itself on a button click, but with autoDismiss false it
            // stays open until a callback closes it through its DialogAction.
            if (!option.autoDismiss) {
                noAutoDismiss()
            }

            option.showCallback?.let { onShowListener ->
                this.setOnShowListener { dialogInterface ->
                    dispatchShowListener(onShowListener, context, dialogInterface)
                }
            }

            show()
        }
        return DialogActionImpl(context, dialog)
    }

    override fun showToast(message: CharSequence, context: Context, requireActivity: Boolean) {
        // The previous toast is cancelled even when the check below then returns without showing a
        // new one.
        toast?.cancel()

        if (requireActivity && context !is Activity) {
            return
        }

        val toastInstance = Toast.makeText(context, message, Toast.LENGTH_SHORT)
        toastInstance.show()
        toast = toastInstance
    }

    /**
     * Forwards cancel and dismiss directly to the wrapped dialog.
     */
    class DialogActionImpl(
        private val context: Context,
        private val dialog: DialogInterface,
    ) : DialogAction {
        override fun cancel() {
            dialog.cancel()
        }

        override fun dismiss() {
            dialog.dismiss()
        }
    }

    private fun wrapCallback(callback: ((DialogAction) -> Unit)?): ((MaterialDialog) -> Unit)? {
        // A null callback yields null, so the library gets no click handler instead of a wrapper
        // around nothing.
        if (callback == null)  return null
        return MaterialDialogCallback(callback)
    }

    private fun dispatchShowListener(
        callback: (DialogAction) -> Unit,
        context: Context,
        dialog: DialogInterface,
    ) {
        callback(DialogActionImpl(context, dialog))
    }
}
