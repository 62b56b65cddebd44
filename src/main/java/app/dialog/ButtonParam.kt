/*
 * Holds one dialog button's label, given as a resource id or as text, and its click action.
 */
package app.dialog

import com.tencent.qqmusiclite.ui.dialog.NormalDialogFragment

data class ButtonParam(
    val res: Int? = null,
    val text: CharSequence? = null,
    val click: ((NormalDialogFragment) -> Unit)? = null
)
