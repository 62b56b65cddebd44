/*
 * Shows two confirmation dialogs about account cancellation and returns each answer through a
 * Boolean callback. Each method sends a report, builds a NormalDialogFragment with two buttons and
 * shows it on the given FragmentManager. The positive button reports its click and calls back
 * true. The negative button only reports and dismisses, and leaves false to the dismiss listener.
 */
package com.tencent.qqmusiclite.util

import androidx.fragment.app.FragmentManager
import app.res.StringRes
import app.dialog.ButtonParam
import com.tencent.qqmusiccommon.appconfig.Resource
import com.tencent.qqmusiccommon.statistics.superset.reports.ClickExpoReport
import com.tencent.qqmusiclite.ui.dialog.NormalDialogFragment

class CancellationHelper {
    companion object {
        fun showGiveUpDialog(fragmentManager: FragmentManager, callback: (Boolean) -> Unit) {
            // Sent each time the dialog is requested, before it is built or shown.
            ClickExpoReport(996501, 1).report()

            val dialog = NormalDialogFragment(
                title = Resource.getString(StringRes.is_request_cancellation),
                content = Resource.getString(StringRes.give_up_cancellation_tips),
                positiveParam = ButtonParam(
                    text = Resource.getString(StringRes.ensure_cancellation_and_login),
                    click = {
                        ClickExpoReport(886503, 0).report()
                        callback(true)
                        it.dismiss()
                    }
                ),
                negativeParam = ButtonParam(
                    text = Resource.getString(StringRes.ensure_cancellation_cancel_and_not_login),
                    click = {
                        ClickExpoReport(886502, 0).report()

                        it.dismiss()
                    }
                ),
                onDismissListener = {
                    callback(false)
                }
            )

            dialog.showSafely(fragmentManager)
        }

        /**
         * Same structure as showGiveUpDialog with its own texts and report ids; only the positive
         * button yields true.
         */
        fun showResetDialog(fragmentManager: FragmentManager, callback: (Boolean) -> Unit) {
            ClickExpoReport(996601, 1).report()

            val dialog = NormalDialogFragment(
                title = Resource.getString(StringRes.cancellation_success_title),
                content = Resource.getString(StringRes.cancellation_success_message),
                positiveParam = ButtonParam(
                    text = Resource.getString(StringRes.cancellation_success_and_register),
                    click = {
                        ClickExpoReport(886603, 0).report()

                        callback(true)
                        it.dismiss()
                    }
                ),
                negativeParam = ButtonParam(
                    text = Resource.getString(StringRes.ensure_cancellation_cancel_and_not_login),
                    click = {
                        ClickExpoReport(886602, 0).report()
                        it.dismiss()
                    }
                ),
                onDismissListener = {
                    callback(false)
                }
            )

            dialog.showSafely(fragmentManager)
        }
    }
}
