package com.tencent.qqmusiclite.ui.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import java.lang.ref.WeakReference

/**
 * The dialog of BaseDialogFragment. The dismiss, cancel and show listeners (the fragment itself)
 * are held only weakly, so a message the dialog keeps queued after the fragment is gone does not
 * hold the fragment and its views.
 */
class AvoidLeakDialog(context: Context, theme: Int) : Dialog(context, theme) {

    override fun setOnDismissListener(listener: DialogInterface.OnDismissListener?) {
        val ref = WeakReference(listener)
        super.setOnDismissListener(listener?.let { DialogInterface.OnDismissListener { ref.get()?.onDismiss(it) } })
    }

    override fun setOnCancelListener(listener: DialogInterface.OnCancelListener?) {
        val ref = WeakReference(listener)
        super.setOnCancelListener(listener?.let { DialogInterface.OnCancelListener { ref.get()?.onCancel(it) } })
    }

    override fun setOnShowListener(listener: DialogInterface.OnShowListener?) {
        val ref = WeakReference(listener)
        super.setOnShowListener(listener?.let { DialogInterface.OnShowListener { ref.get()?.onShow(it) } })
    }
}
