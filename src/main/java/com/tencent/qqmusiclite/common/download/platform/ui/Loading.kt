/*
 * Shows a centered, title-less loading dialog with an optional message on a transparent window;
 * Loading only wraps LoadingDialog.
 */
package com.tencent.qqmusiclite.common.download.platform.ui

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.Window
import android.widget.TextView
import app.res.LayoutIds
import app.res.ResourceIds

class Loading {
    /**
     * Cancelable is true, so back press cancels the dialog and the listener then runs onCancel if
     * one is set.
     */
    class LoadingDialog(
        context: Context,
        private val word: CharSequence,
        private val onCancel: (() -> Unit)? = null
    ) : Dialog(
        context,
        true,
        DialogInterface.OnCancelListener { onCancel?.invoke() }
    ) {

        public override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            // This must run before setContentView, or Android throws.
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            setContentView(LayoutIds.loading)
            setCanceledOnTouchOutside(false)
            window?.setGravity(Gravity.CENTER)
            window?.setBackgroundDrawableResource(android.R.color.transparent)

            val loadingMessage = findViewById<TextView>(ResourceIds.loading_message)
            // An empty word removes the message view from the layout instead of leaving a blank
            // label.
            if (word.isEmpty()) {
                loadingMessage.visibility = View.GONE
            } else {
                loadingMessage.text = word
            }
        }

        override fun dismiss() {
            // Any Throwable from the base dismiss is caught and dropped, so dismiss never throws
            // to its callers.
            try {
                super.dismiss()
            } catch (e: Throwable) {
            }
        }
    }
}
