/*
 * Shows a dialog titled with settings_close_personality and reports the user's choice through
 * callback. An exposure report is sent before the dialog is built, and showSafely adds the dialog
 * to the given FragmentManager.
 */
package com.tencent.qqmusiclite.util

import androidx.fragment.app.FragmentManager
import app.dialog.ButtonParam
import app.res.StringRes
import com.tencent.qqmusiccommon.appconfig.Resource
import com.tencent.qqmusiccommon.statistics.superset.reports.ClickExpoReport
import com.tencent.qqmusiclite.ui.dialog.NormalDialogFragment

class PersonalityHelper {
    companion object {
        fun showPersonalityDialog(
            fragmentManager: FragmentManager,
            callback: (Boolean) -> Unit,
        ) {
            ClickExpoReport(0, 1).report()
            // The buttons are swapped against their texts: the positive button carries the cancel
            // text and only dismisses, while the negative button carries the confirm text and
            // calls callback(true) before dismissing. callback(false) comes only from the dismiss
            // listener.
            NormalDialogFragment(
                title = Resource.getString(StringRes.settings_close_personality),
                content = Resource.getString(StringRes.personality_enabled_dialog_content),
                positiveParam = ButtonParam(
                    text = Resource.getString(StringRes.personality_enabled_dialog_cancel),
                    click = {
                        it.dismiss()
                    }
                ),
                negativeParam = ButtonParam(
                    text = Resource.getString(StringRes.personality_enabled_dialog_confirm),
                    click = {
                        callback(true)
                        it.dismiss()
                    }
                ),
                onDismissListener = {
                    callback(false)
                }
            ).showSafely(fragmentManager)
        }
    }
}
