/*
 * Replaces NormalDialogFragment's button row with three bind-option buttons. Each click first runs
 * its matching callback with the fragment and then dismisses the dialog. The inherited ButtonParam
 * values are not bound here, because setupButtons is overridden.
 */
package com.tencent.qqmusiclite.ui.dialog

import android.view.View
import app.res.LayoutIds
import app.res.ResourceIds
import com.tencent.qqmusiclite.ui.button.OutlineButton

class BindAccountDialogFragment : NormalDialogFragment() {

    /**
     * All three must be assigned before a button is tapped; an unassigned one throws
     * UninitializedPropertyAccessException at click time.
     */
    lateinit var onBindWechat: (NormalDialogFragment) -> Unit
    lateinit var onBindQq: (NormalDialogFragment) -> Unit
    lateinit var onBindQqMusic: (NormalDialogFragment) -> Unit

    override fun setupButtons() {
        // Null if the action slot already holds a child, in which case the safe calls below attach
        // no listeners.
        val action =
            inflateActionLayout(LayoutIds.view_dialog_bind_account_actions)

        val wechatButton = action?.findViewById<OutlineButton>(ResourceIds.btn_bind_wechat)

        wechatButton?.setOnClickListener {
            onBindWechatClick(this, it)
        }

        val bindQQButton = action?.findViewById<OutlineButton>(ResourceIds.btn_bind_qq)

        bindQQButton?.setOnClickListener {
            onBindQqClick(this, it)
        }

        val bindQQMusicButton = action?.findViewById<OutlineButton>(ResourceIds.btn_bind_qq_music)

        bindQQMusicButton?.setOnClickListener {
            onBindQqMusicClick(this, it)
        }
    }

    companion object {
        private fun onBindWechatClick(fragment: BindAccountDialogFragment, view: View) {
            // The callback runs while the dialog is still showing; dismissal follows it.
            fragment.onBindWechat(fragment)
            fragment.dismiss()
        }

        private fun onBindQqClick(fragment: BindAccountDialogFragment, view: View) {
            fragment.onBindQq(fragment)
            fragment.dismiss()
        }

        private fun onBindQqMusicClick(fragment: BindAccountDialogFragment, view: View) {
            fragment.onBindQqMusic(fragment)
            fragment.dismiss()
        }
    }
}
