/*
 * Shows a bottom-anchored guide dialog whose only control, a confirm button, dismisses it. show()
 * sets the window size, gravity, background and animation, then inflates the binding and wires the
 * button, so binding is usable only after show() has run.
 */
package com.tencent.qqmusiclite.ui.actionsheet

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import app.res.StyleRes
import app.ui.binding.RadioGuidePageBinding
import app.ui.checkbox.util.getDialogHeight
import app.ui.checkbox.util.getDialogWidth

class RadioGuideDialog(context: Context) : Dialog(context) {
    lateinit var binding: RadioGuidePageBinding

    private fun initView() {
        binding = RadioGuidePageBinding.inflate(layoutInflater, null, false)
        setContentView(binding.root)
    }

    private fun setupControl() {
        binding.radioGuideConfirm.setOnClickListener {
            dismiss()
        }
    }

    var scaleY = 1.0

    open fun adjustWindowAttr() {
        window?.decorView?.setPadding(0, 0, 0, 0)
        window?.attributes?.width = getDialogWidth()
        window?.attributes?.height = getDialogHeight()
        window?.attributes?.gravity = Gravity.BOTTOM
        window?.setBackgroundDrawable(null)
        window?.setWindowAnimations(StyleRes.popwindow_anim_style)
    }

    /**
     * Window attributes are applied before super.show() so the dialog first appears with its final
     * size, position and animation.
     */
    override fun show() {
        adjustWindowAttr()
        initView()
        setupControl()
        super.show()
    }
}
