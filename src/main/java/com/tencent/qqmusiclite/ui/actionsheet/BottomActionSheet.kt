/*
 * Shows a Material bottom sheet with a title, a list of menu rows and an optional bottom button
 * that closes it. The content view and list adapter are built only inside show(), so rows added
 * with addMenuItem before then are listed. Each row is bound using the constructor flags. Tapping
 * a row runs its callback with the row position, makes that row the only selected one, redraws the
 * list and, if auto-dismiss is on, closes the sheet. When followSystemDarkMode is false, fixed
 * dark colours are used instead of theme colours for the background, title, button, dividers and
 * unselected row text.
 */
package com.tencent.qqmusiclite.ui.actionsheet

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.res.LayoutIds
import app.music.core.ResAttr
import app.res.ResColor
import app.music.core.ResDrawable
import app.res.StringRes
import app.res.StyleRes
import app.ui.binding.ActionSheetItemBinding
import app.ui.binding.BottomActionSheetBinding
import app.ui.theme.DensityUtil
import com.tencent.qqmusiccommon.appconfig.Resource
import com.tencent.qqmusiclite.api.GlobalContext
import com.tencent.qqmusiclite.theme.ThemeManager

class BottomActionSheet(private val activity: FragmentActivity,
                        private val title: String,
                        var menuItems: MutableList<MenuItem> = mutableListOf(),
                        private val tickIconType: Int = TICK_ICON_TYPE_CLOSED,
                        private val isShowDivider: Boolean = false,
                        private val isAutoDismiss: Boolean = true,
                        private val bottomButtonTitle: String? = Resource.getString(StringRes.dialog_button_cancel),
                        private val followSystemDarkMode: Boolean = true)
    : CustomBottomSheetDialog(activity, StyleRes.AppBottomSheetDialogTheme) {

    /**
     * Set in setCustomLayout, which only show() calls, so reading it before the first show throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: BottomActionSheetBinding

    companion object {
        /**
         * With TICK_ICON_TYPE_CLOSED, onBindViewHolder picks the light or dark tick drawable for
         * the current theme; any other value keeps the tick image from the row layout.
         */
        const val TICK_ICON_TYPE_CLOSED = 0
        const val TICK_ICON_TYPE_NOT_CLOSED = 1
    }

    private fun initMenuItem() {
        // The adapter keeps a reference to menuItems, not a copy, so it reads the same list the
        // sheet holds.
        val adapter = MenuAdapter(menuItems)
        binding.actionSheetList.adapter = adapter
    }

    fun addMenuItem(item: MenuItem) {
        menuItems.add(item)
    }

    class MenuItem(
        var titleString: String = "",
        var showBadge: Boolean = false,
        var onMenuItemClick: (Int) -> Unit = {},
        var selected: Boolean = false,
        val iconRes: Int? = null,
    )

    inner class MenuAdapter(menus: List<MenuItem>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        var items = menus

        // Starts as WRAP_CONTENT and is replaced by the inflated row's height in each
        // onCreateViewHolder; rows without an icon go back to this height.
        private var defaultItemHeight = ViewGroup.LayoutParams.WRAP_CONTENT

        // Rewrites every item's flag, so position 2 in a four-item list gives false, false, true,
        // false, and a position outside the list clears them all.
        fun selectItem(position: Int) {
            for ((index, item) in items.withIndex()) {
                item.selected = index == position
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(LayoutIds.layout_action_sheet_item, parent, false)
            val binding = ActionSheetItemBinding.bind(view)
            defaultItemHeight = view.layoutParams.height
            return MenuItemViewHolder(view, binding)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            holder as MenuItemViewHolder
            val item = items[position]
            holder.binding.tvItemTitle.text = item.titleString
            item.iconRes?.let {
                // Icon rows are forced to 60 dp, so the else branch must reset the height in case
                // a recycled holder still has 60 dp from an icon row.
                holder.binding.root.layoutParams.height = DensityUtil.dpToPxInt(60f)
                holder.binding.ivActionIcon.visibility = View.VISIBLE
                holder.binding.ivActionIcon.setImageResource(it)
            }?: run {
                holder.binding.root.layoutParams.height = defaultItemHeight
                holder.binding.ivActionIcon.visibility = View.GONE
            }
            if (tickIconType == TICK_ICON_TYPE_CLOSED) {
                if (ThemeManager.isLightMode(activity)) {
                    holder.binding.itemSelectedIcon.setImageResource(ResDrawable.ic_selected_light)
                } else {
                    holder.binding.itemSelectedIcon.setImageResource(ResDrawable.ic_selected_dark)
                }
            }
            holder.binding.actionSheetDivider.visibility = if (isShowDivider) View.VISIBLE else View.GONE
            if (!followSystemDarkMode) {
                holder.binding.actionSheetDivider.setBackgroundColor(context.resources.getColor(ResColor.skin_divider_color_ebony))
            }
            // Selected rows get the select text colour and a visible tick; other rows hide the
            // tick and use the theme's main text colour, or white when not following dark mode.
            if (item.selected) {
                holder.binding.tvItemTitle.setTextColor(context.resources.getColor(ResColor.skin_text_select_color))
                holder.binding.itemSelectedIcon.visibility = View.VISIBLE
            }else {
                if (followSystemDarkMode) {
                    holder.binding.tvItemTitle.setTextColor(ThemeManager.getColorForContext(GlobalContext.context, ResAttr.skin_text_main_color))
                }else {
                    holder.binding.tvItemTitle.setTextColor(Color.WHITE)
                }
                holder.binding.itemSelectedIcon.visibility = View.GONE
            }
            holder.binding.greenIcon.visibility = if (item.showBadge) View.VISIBLE else View.GONE

            // The listener uses the position from bind time. The callback runs before the
            // selection changes, then notifyDataSetChanged rebinds every row so the tick moves to
            // the tapped row.
            holder.binding.root.setOnClickListener {
                items[position].onMenuItemClick.invoke(position)
                selectItem(position)
                notifyDataSetChanged()
                if (isAutoDismiss) {
                    dismiss()
                }
            }
        }

        override fun getItemCount(): Int = items.size

        inner class MenuItemViewHolder(itemView: View, val binding: ActionSheetItemBinding) : RecyclerView.ViewHolder(itemView)
    }


    private fun setCustomLayout() {
        binding = BottomActionSheetBinding.inflate(layoutInflater, null, false)
        setContentView(binding.root)
        binding.tvTitle.text = title
        // A null or blank button title hides the button entirely, so the sheet can then only be
        // closed by a row tap or by the dialog itself.
        if (bottomButtonTitle.isNullOrBlank()) {
            binding.tvBottomBtn.visibility = View.GONE
        }else {
            binding.tvBottomBtn.text = bottomButtonTitle
        }
        if (!followSystemDarkMode) {
            binding.actionSheetLayout.setBackgroundResource(ResColor.download_action_sheet_bg_black_color)
            binding.tvTitle.setTextColor(GlobalContext.context.resources.getColor(ResColor.skin_text_sub_color_ebony))
            binding.tvBottomBtn.setTextColor(Color.WHITE)
        }
        binding.actionSheetList.layoutManager = LinearLayoutManager(activity)
        binding.tvBottomBtn.setOnClickListener {
            dismiss()
        }
    }

    /**
     * The layout and adapter are rebuilt on every call, so a second show inflates a fresh view and
     * lists the current menuItems.
     */
    override fun show() {
        setCustomLayout()
        initMenuItem()
        super.show()
    }

}
