/*
 * Writes each setting straight into the DialogOption passed in, so the caller's option changes
 * with every call and the last call for a field wins. Each button setter pairs a label with an
 * optional click callback, and only the neutral one makes the caller pass that callback.
 */
package download.dialog

class DialogBuilder(private val option: DialogOption) {
    fun setTitle(title: CharSequence?) {
        option.title = title
    }

    fun setMessage(message: CharSequence?) {
        option.message = message
    }

    fun setPositiveButton(
        text: CharSequence,
        onClick: ((DialogAction) -> Unit)? = null
    ) {
        option.positiveText = text
        option.positiveCallback = onClick
    }

    fun setNegativeButton(
        text: CharSequence,
        onClick: ((DialogAction) -> Unit)? = null
    ) {
        option.negativeText = text
        option.negativeCallback = onClick
    }

    fun setNeutralButton(
        text: CharSequence,
        onClick: ((DialogAction) -> Unit)?
    ) {
        option.neutralText = text
        option.neutralCallback = onClick
    }

    fun setCancelOnTouchOutside(cancel: Boolean) {
        option.cancelOnTouchOutside = cancel
    }
}
