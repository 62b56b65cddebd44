/*
 * Gates an action on the app's offline mode. When the app mode manager reports online, the
 * caller's callback runs at once and false is returned. When offline, a dialog asks the user to
 * leave offline mode and true is returned, with the callback deferred to its confirm button. All
 * three entry points share the companion's dialogShown flag, which is set before the dialog is
 * built and cleared in its dismiss listener; each also sends an exposure report on show and
 * another with the elapsed time on dismiss.
 */
package com.tencent.qqmusiclite.util

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.di.UseCaseProvider
import app.dialog.ButtonParam
import app.res.StringRes
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccommon.statistics.superset.reports.ClickExpoReport
import com.tencent.qqmusiclite.manager.AppModeManager
import com.tencent.qqmusiclite.ui.dialog.NormalDialogFragment

class OfflineModeHelper {
    companion object {
        /**
         * Held in the companion, so every caller of these helpers sees one value; it is true from
         * just before a dialog is built until that dialog's dismiss listener runs.
         */
        private var dialogShown = false

        fun isDialogShown() = dialogShown

        fun setDialogShown(shown: Boolean) {
            dialogShown = shown
        }

        /**
         * Returns true only when the dialog was shown. The callback then runs only if the user
         * taps confirm, which first switches the app to Mode.Normal; dismissing without confirming
         * never runs it.
         */
        fun Fragment.checkOffline(callback: () -> Unit): Boolean {

            val appModeManager = UseCaseProvider.wxDispatcher.appModeManager
            if (!appModeManager.isOffline()) {
                callback()
                return false
            }

            setDialogShown(true)
            // Captured so the dismiss report can carry exposure_duration in milliseconds; for
            // example, shown at 1000 and dismissed at 4500 gives 3500.
            val startTime = System.currentTimeMillis()
            ClickExpoReport(5001907, 1).report()
            // getString resolves through the Fragment, so the fragment must be attached when this
            // runs; the dialog is added to parentFragmentManager under a fixed tag.
            NormalDialogFragment(
                title = getString(StringRes.offline_dialog_title),
                content = getString(StringRes.offline_disable_dialog_content),
                positiveParam = ButtonParam(
                    text = getString(StringRes.offline_disable_dialog_confirm),
                    click = { dialog ->
                        appModeManager.setMode(AppModeManager.Mode.Normal)
                        ClickExpoReport(1003212).report()
                        dialog.dismiss()
                        callback()
                    }
                ),
                onDismissListener = {
                    setDialogShown(false)
                    ClickExpoReport(5001907, 2)
                        .apply { addExtra("exposure_duration", System.currentTimeMillis() - startTime) }
                        .report()
                },
            ).show(parentFragmentManager, "OfflineModeHelper")
            return true
        }

        /**
         * Same flow as checkOffline, plus a negative button that dismisses and runs
         * negativeCallback. positiveCallback serves both the online path and the confirm button,
         * so it may run without any dialog.
         */
        fun Fragment.checkOfflineWithCallbacks(
            positiveCallback: () -> Unit,
            negativeCallback: () -> Unit,
        ): Boolean {
            val appModeManager = UseCaseProvider.wxDispatcher.appModeManager
            if (!appModeManager.isOffline()) {
                positiveCallback()
                return false
            }

            setDialogShown(true)
            val startTime = System.currentTimeMillis()
            ClickExpoReport(5001907, 1).report()

            NormalDialogFragment(
                title = getString(StringRes.offline_dialog_title),
                content = getString(StringRes.offline_disable_dialog_content),
                positiveParam = ButtonParam(
                    text = getString(StringRes.offline_disable_dialog_confirm),
                    click = {
                        appModeManager.setMode(AppModeManager.Mode.Normal)
                        ClickExpoReport(1003212).report()
                        it.dismiss()
                        positiveCallback()
                    }
                ),
                negativeParam = ButtonParam(
                    click = {
                        it.dismiss()
                        negativeCallback()
                    }
                ),
                onDismissListener = {
                    setDialogShown(false)
                    ClickExpoReport(5001907, 2)
                        .apply { addExtra("exposure_duration", System.currentTimeMillis() - startTime) }
                        .report()
                },
            ).show(parentFragmentManager, "OfflineModeHelper")
            return true
        }


        /** The form activities call: [checkOfflineMode] for this activity. */
        fun FragmentActivity.checkOfflineInActivity(callback: () -> Unit): Boolean =
            checkOfflineMode(this, callback)

        /**
         * Strings come from the activity, and the dialog goes to its supportFragmentManager
         * through showSafely. Unlike the Fragment versions, the confirm click reports before
         * switching mode, and the dismiss listener reports before clearing dialogShown.
         */
        fun checkOfflineMode(activity: FragmentActivity, callback: () -> Unit): Boolean {
            // dialogShown is read only here and through isDialogShown; none of the checks branch
            // on it.
            MLog.i("OfflineModeHelper", "dialogShown: ${isDialogShown()}")
            val appModeManager = UseCaseProvider.wxDispatcher.appModeManager
            if (!appModeManager.isOffline()) {
                callback()
                return false
            }

            setDialogShown(true)
            val startTime = System.currentTimeMillis()
            ClickExpoReport(5001907, 1).report()
            NormalDialogFragment(
                title = activity.getString(StringRes.offline_dialog_title),
                content = activity.getString(StringRes.offline_disable_dialog_content),
                positiveParam = ButtonParam(
                    text = activity.getString(StringRes.offline_disable_dialog_confirm),
                    click = { dialog ->
                        ClickExpoReport(1003212).report()
                        appModeManager.setMode(AppModeManager.Mode.Normal)
                        dialog.dismiss()
                        callback()
                    }
                ),
                onDismissListener = {
                    ClickExpoReport(5001907, 2)
                        .apply { addExtra("exposure_duration", System.currentTimeMillis() - startTime) }
                        .report()
                    setDialogShown(false)
                },
            ).showSafely(activity.supportFragmentManager)
            return true
        }
    }
}
