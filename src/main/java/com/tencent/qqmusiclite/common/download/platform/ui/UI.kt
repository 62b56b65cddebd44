/*
 * Offers app-wide dialog and toast helpers through a MaterialDialogProvider. init must run first,
 * because delegation and mContext are lateinit and dialog and show read them. Dialogs come from a
 * DialogOption filled by DialogBuilder and wrapped in LazyDialog, and toasts always run on the
 * main thread.
 */
package com.tencent.qqmusiclite.common.download.platform.ui

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import download.dialog.DialogAction
import download.dialog.DialogBuilder
import download.dialog.DialogDefaults
import download.dialog.DialogOption
import download.dialog.DialogProvider
import download.dialog.LazyDialog
import download.dialog.MaterialDialogProvider
import com.tencent.qqmusic.innovation.common.util.ActivityUtils
import java.text.SimpleDateFormat
import java.util.Locale

@SuppressLint("StaticFieldLeak")
object UI {

    private lateinit var delegation: DialogProvider
    private lateinit var mContext: Context
    private var modules: List<Any>? = null

    fun init(context: Context) {
        mContext = context
        delegation = MaterialDialogProvider()
        modules = listOf(DialogDefaults())
    }

    /**
     * The lambda given to LazyDialog asks delegation to show option with the value that LazyDialog
     * passes in.
     */
    fun dialog(
        context: Context,
        option: DialogOption
    ): DialogAction = LazyDialog(context) {
        delegation.show(option, it)
    }

    /**
     * The builder lambda fills in option through DialogBuilder before option is handed to dialog.
     */
    fun buildDialog(context: Context, builder: DialogBuilder.() -> Unit): DialogAction {
        val option = DialogOption()
        val dialogBuilder = DialogBuilder(option)
        dialogBuilder.builder()
        return dialog(context, option)
    }

    @SuppressLint("WrongThread")
    fun show(message: CharSequence, context: Context? = null) {
        // Off the main thread, the toast is posted to the main looper and show returns at once.
        val isMainThread = Looper.getMainLooper() == Looper.myLooper()
        if (!isMainThread) {
            val mainHandler = Handler(Looper.getMainLooper())
            mainHandler.post {
                // The context used is the given one, else the top activity, else the context
                // stored by init.
                delegation.showToast(message, context.takeIf { it != null } ?: ActivityUtils.getTopActivity() ?: mContext)
            }

            return
        }

        delegation.showToast(message, context.takeIf { it != null } ?: ActivityUtils.getTopActivity() ?: mContext)
    }

    private val threadFlag: ThreadLocal<Boolean> = ThreadLocal()
    private val dateFormat: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd_HH:mm:ss", Locale.getDefault())
}
