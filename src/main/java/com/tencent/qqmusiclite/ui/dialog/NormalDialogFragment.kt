/*
 * Builds a configurable dialog on BaseDialogFragment: an optional icon plus title and content go
 * into the content slot, and one of three button layouts goes into the action slot. Which button
 * layout is used depends on which ButtonParam values are non-null. onViewCreated calls super first
 * so the placeholders exist, then setupContent, then setupButtons; both steps are open for
 * subclasses. Clicks never dismiss automatically, so only a click lambda that calls dismiss, such
 * as the default negative one, closes the dialog.
 */
package com.tencent.qqmusiclite.ui.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.res.LayoutIds
import app.res.ResourceIds
import app.dialog.ButtonParam
import com.tencent.qqmusiccommon.util.Util

open class NormalDialogFragment(
    val title: String? = null,
    val content: String? = null,
    val iconResId: Int? = null,
    val negativeParam: ButtonParam? =
        ButtonParam { it.dismiss() },
    val positiveParam: ButtonParam? = null,
    val neutralParam: ButtonParam? = null,
    val solidParam: ButtonParam? = null,
    private val contentCentered: Boolean = false,
    showCloseButton: Boolean = false,
    onDismissListener: ((BaseDialogFragment) -> Unit)? = null
) : BaseDialogFragment(showCloseButton, onDismissListener) {

    lateinit var titleTextView: TextView
    lateinit var contentTextView: TextView

    // Assigned only in setupActions, so both stay uninitialized when solidParam is set.
    lateinit var positiveButton: Button
    lateinit var negativeButton: Button

    // Non-null only when the three-action layout is used.
    var neutralButton: Button? = null
        private set

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupContent()
        setupButtons()
    }

    open fun setupContent() {
        val contentView = inflateContentLayout(LayoutIds.layout_normal_dialog)

        if (iconResId != null) {
            // The !! throws NullPointerException if the layout lacks the icon view.
            val icon = contentView?.findViewById<ImageView>(ResourceIds.iv_dialog_header)!!
            icon.apply {
                visibility = View.VISIBLE
                setImageResource(iconResId)
            }
        }

        titleTextView = contentView?.findViewById(ResourceIds.tv_title)!!
        contentTextView = contentView.findViewById(ResourceIds.tv_content)!!

        if (contentCentered) {
            contentTextView.gravity = Gravity.CENTER
        }

        // Content alone hides the title; when both are null, both views keep their layout defaults.
        if (title != null && content != null) {
            titleTextView.visibility = View.VISIBLE
            titleTextView.text = title
            contentTextView.visibility = View.VISIBLE
            contentTextView.text = content
        } else if (title != null && content == null) {
            titleTextView.visibility = View.VISIBLE
            titleTextView.text = title
            // Title only: give the title extra vertical spacing in place of the hidden content
            val lp = titleTextView.layoutParams as LinearLayout.LayoutParams
            // The margins go on the params object the view already holds, so no setLayoutParams
            // call follows.
            lp.setMargins(0, Util.dip2px(context, 25f), 0, Util.dip2px(context, 24f))
            contentTextView.visibility = View.GONE
        } else if (content != null) {
            titleTextView.visibility = View.GONE
            contentTextView.text = content
        }
    }

    // solidParam wins: when it is set, the positive, negative and neutral params are ignored
    // entirely.
    open fun setupButtons() {
        if (solidParam != null) {
            val action = inflateActionLayout(LayoutIds.view_dialog_one_soild_button)
            action?.let {
                val solidButton = it.findViewById<Button>(ResourceIds.btn_solid_button)
                solidButton?.apply {
                    bindButton(this, solidParam, this@NormalDialogFragment)
                }
            }
        } else {
            setupActions()
        }
    }

    private fun setupActions() {
        // Example: neutralParam and positiveParam both null gives the two-action layout with the
        // positive button and its divider hidden, leaving only the negative button.
        if (neutralParam == null) {
            val action = inflateActionLayout(LayoutIds.view_dialog_two_actions)

            positiveButton =
                action?.findViewById(ResourceIds.btn_positive)!!
            negativeButton =
                action.findViewById(ResourceIds.btn_negative)!!

            if (positiveParam == null) {
                positiveButton.visibility = View.GONE
                action.findViewById<View>(ResourceIds.view_vertical_divider).visibility = View.GONE
            }
        } else {
            val action = inflateActionLayout(LayoutIds.view_dialog_three_actions)

            positiveButton =
                action?.findViewById(ResourceIds.btn_positive)!!
            negativeButton =
                action.findViewById(ResourceIds.btn_negative)!!
            neutralButton = action.findViewById(ResourceIds.btn_neutral)!!
        }

        negativeParam?.apply {
            bindButton(negativeButton, this, this@NormalDialogFragment)
        }

        positiveParam?.apply {
            bindButton(positiveButton, this, this@NormalDialogFragment)
        }

        if (neutralParam != null && neutralButton != null) {
            neutralParam.apply {
                bindButton(neutralButton!!, this, this@NormalDialogFragment)
            }
        }
    }

    private fun bindButton(
        button: Button,
        param: ButtonParam,
        fragment: NormalDialogFragment
    ) {
        // The resource text is applied first, so when res and text are both set, text wins.
        param.res?.let {
            button.setText(it)
        }

        param.text?.let {
            button.text = it
        }

        button.setOnClickListener {
            onButtonClick(param, fragment, it)
        }
    }

    companion object {
        private fun onButtonClick(
            buttonParam: ButtonParam,
            normalDialogFragment: NormalDialogFragment,
            view: View
        ) {
            // A null click leaves the button inert; nothing here dismisses the dialog.
            buttonParam.click?.invoke(normalDialogFragment)
        }
    }
}
