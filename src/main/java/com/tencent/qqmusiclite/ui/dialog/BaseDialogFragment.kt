/*
 * Hosts a dialog whose fixed shell layout has a content slot, an action slot and an optional close
 * button, and which subclasses fill through the two inflate methods. onCreate sets a no-title
 * style and retains the instance, onCreateView inflates the shell, and onViewCreated binds the
 * placeholders and wires the close and root clicks. Subclasses must call the inflate methods only
 * after super.onViewCreated, because the placeholder fields are assigned there. The dialog itself
 * is an AvoidLeakDialog, and every dismissal ends by passing this fragment to onDismissListener.
 */
package com.tencent.qqmusiclite.ui.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import app.res.LayoutIds
import app.res.ResourceIds
import app.res.StyleRes
import com.tencent.qqmusic.innovation.common.logging.MLog

@Suppress("LeakingThis")
open class BaseDialogFragment(
    var showCloseButton: Boolean = false,
    var onDismissListener: ((BaseDialogFragment) -> Unit)? = null
) : DialogFragment() {

    /**
     * Assigned in onViewCreated; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var dialogContentPlaceholderFrameLayout: FrameLayout

    lateinit var dialogActionPlaceholderFrameLayout: FrameLayout

    /**
     * Assigned only when showCloseButton is true at view creation; otherwise it stays
     * uninitialized and reading it throws.
     */
    lateinit var closeDialogImageButton: ImageView

    /**
     * Read only in onViewCreated, so it (like showCloseButton) must be set before the view is
     * created to have any effect.
     */
    var dismissOnRootClick: Boolean = false

    /**
     * Fills the action slot at most once: a second call inflates nothing and returns null. With
     * attachToRoot true, inflate returns the placeholder itself rather than the inflated layout's
     * root, so callers search it with findViewById.
     */
    fun inflateActionLayout(layoutId: Int): View? {
        if (dialogActionPlaceholderFrameLayout.childCount == 0) {
            val view = LayoutInflater.from(context).inflate(layoutId, dialogActionPlaceholderFrameLayout, true)
            return view
        }
        return null
    }

    /**
     * Unlike inflateActionLayout, this never signals a repeat call: it always returns the slot's
     * first child, which is the layout inflated by the first call.
     */
    fun inflateContentLayout(layoutId: Int): View? {
        if (dialogContentPlaceholderFrameLayout.childCount == 0) {
            LayoutInflater.from(context).inflate(layoutId, dialogContentPlaceholderFrameLayout, true)
        }
        return contentView
    }

    /**
     * Any exception from show is logged and swallowed, so the dialog may simply not appear.
     */
    fun showSafely(manager: FragmentManager) {
        try {
            this.show(manager, "")
        } catch (e: Exception) {
            MLog.e("BaseDialogFragment", e)
        }
    }

    /**
     * Like showSafely: an exception from dismiss, such as after state was saved, is logged and
     * swallowed.
     */
    fun dismissSafely() {
        try {
            this.dismiss()
        } catch (e: Exception) {
            MLog.e("BaseDialogFragment", e)
        }
    }

    /**
     * Null while the content slot is still empty.
     */
    val contentView: View?
        get() {
            return dialogContentPlaceholderFrameLayout.getChildAt(0)
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Retaining the instance keeps constructor-supplied values, such as the flags and listener
        // lambdas, across configuration changes.
        setStyle(DialogFragment.STYLE_NO_TITLE, StyleRes.DialogStyle)
        retainInstance = true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            LayoutIds.fragment_dialog_base,
            container,
            false
        )
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)

        // Runs after the framework's own dismissal handling.
        onDismissListener?.invoke(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Children are clipped to the container's outline.
        view.findViewById<FrameLayout>(ResourceIds.fl_dialog_container)
            .clipToOutline = true
        dialogContentPlaceholderFrameLayout = view.findViewById(ResourceIds.fl_dialog_content_placeholder)
        dialogActionPlaceholderFrameLayout = view.findViewById(ResourceIds.fl_dialog_action_placeholder)

        if (this.showCloseButton) {
            closeDialogImageButton = view.findViewById(ResourceIds.iv_close_dialog_button)
            closeDialogImageButton.visibility = View.VISIBLE
            closeDialogImageButton.setOnClickListener {
                onCloseClick(this, it)
            }
        }

        if (this.dismissOnRootClick) {
            view.setOnClickListener {
                onRootClick(this, it)
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return AvoidLeakDialog(requireContext(), theme)
    }

    companion object {
        const val DEFAULT_CONTENT_PADDING = 8

        private fun onCloseClick(fragment: BaseDialogFragment, view: View) {
            fragment.dismiss()
        }

        /**
         * Both click helpers only dismiss; the clicked view is not consulted.
         */
        private fun onRootClick(fragment: BaseDialogFragment, view: View) {
            fragment.dismiss()
        }
    }
}
