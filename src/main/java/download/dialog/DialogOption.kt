/*
 * Holds every setting needed to build one dialog, with mutable fields so DialogBuilder can fill
 * them. The positive label has a fixed default, while MaterialDialogProvider adds negative and
 * neutral buttons only when they have text.
 */
package download.dialog

import android.os.Bundle

class DialogOption(
    var title: CharSequence? = null,
    var message: CharSequence? = null,
    var positiveText: CharSequence = "确定",
    var positiveCallback: ((DialogAction) -> Unit)? = null,
    var negativeText: CharSequence? = null,
    var negativeCallback: ((DialogAction) -> Unit)? = null,
    var neutralText: CharSequence? = null,
    var neutralCallback: ((DialogAction) -> Unit)? = null,
    var dismissCallback: ((DialogAction) -> Unit)? = null,
    var cancelOnTouchOutside: Boolean = true,
    var showCallback: ((DialogAction) -> Unit)? = null,
    var autoDismiss: Boolean = true,
    var extras: Bundle? = null,
)
