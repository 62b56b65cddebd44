/*
 * Builds a dialog pinned to the bottom of the screen that lists selectable rows in a RecyclerView,
 * with an optional header text and an optional bottom bar that closes it. Subclasses fill the rows
 * in prepareMenuItems, which show() calls before it inflates and binds the layout. A shared map
 * keyed by class name blocks a second sheet of the same class until the first one detaches.
 * setSelected moves the single check mark and rebinds the list.
 */
package com.tencent.qqmusiclite.ui.actionsheet

import android.app.Dialog
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tencent.qqmusiclite.R
import app.ui.binding.OptionItemBinding
import app.ui.binding.QualitySelectActionSheetBinding
import app.ui.checkbox.util.getWindowWidth
import com.tencent.qqmusiccommon.appconfig.Resource
import com.tencent.qqmusiclite.activity.BaseActivity
import com.tencent.qqmusiclite.api.GlobalContext
import com.tencent.qqmusiclite.theme.ThemeManager

/**
 * Bottom dialog showing a selectable list of menu items
 */

open class QLiteSelectActionSheet(var activity: BaseActivity, var actionSheetDescriptionMain: String = "", var actionSheetBottomText: String = "", var picUrl: String? = null) : Dialog(activity) {
    /**
     * Menu Item for action list
     */
    inner class MenuItem(
        val title: String = "xx品质",
        val highlighted: Boolean = false,
        val onMenuItemClick: (Int) -> Unit = {},
        var selected: Boolean = false
    )

    /**
     * MenuAdapter gets this same list by reference, so rows added or flags changed here are what
     * it displays.
     */
    private val listItems = mutableListOf<MenuItem>()

    /**
     * Set only by initView during show(), so reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: QualitySelectActionSheetBinding

    /**
     * Hook where subclasses call addMenuItem. The base version adds nothing, which leaves the list
     * empty.
     */
    open fun prepareMenuItems() {

    }

    private fun bindingData() {
        // isBlank also hides the header for text made only of spaces. The bottom text below is
        // checked with isEmpty, so a string of spaces still shows the bottom bar.
        if (actionSheetDescriptionMain.isBlank()) {
            binding.actionSheetDescripMain.visibility = View.GONE
        } else {
            binding.actionSheetDescripMain.text = actionSheetDescriptionMain
        }
        binding.actionSheetList.layoutManager = LinearLayoutManager(context)
        binding.actionSheetList.adapter = MenuAdapter(listItems)
        if (actionSheetBottomText.isEmpty()) {
            binding.actionSheetBottom.visibility = View.GONE
        } else {
            binding.actionSheetBottomText.text = actionSheetBottomText
        }
    }

    private fun initView() {
        binding = QualitySelectActionSheetBinding.inflate(layoutInflater, null, false)
        setContentView(binding.root)
    }

    private fun setupControl() {
        // The bottom bar acts as a cancel button: tapping it only dismisses the sheet.
        binding.actionSheetBottom.setOnClickListener {
            dismiss()
        }
    }

    fun addMenuItem(item: MenuItem) {
        listItems.add(item)
    }

    /**
     * Open so subclasses can change placement. By default the window is pinned to the bottom at
     * the activity's width, with no padding and no background drawable.
     */
    open fun adjustWindowAttr() {
        window?.decorView?.setPadding(0, 0, 0, 0)
        window?.attributes?.width = activity.getWindowWidth()
        window?.attributes?.gravity = Gravity.BOTTOM
        window?.setBackgroundDrawable(null)
        window?.setWindowAnimations(R.style.popwindow_anim_style)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Clears the guard so the next show() of this class goes ahead.
        records[javaClass.simpleName] = false
    }

    /**
     * Clears every flag, sets the one at position, then rebinds all rows, so at most one row is
     * checked. A position outside the list throws after the flags are already cleared.
     */
    fun setSelected(position: Int) {
        listItems.forEach { item ->
            item.selected = false
        }
        listItems[position].selected = true
        binding.actionSheetList.adapter?.notifyDataSetChanged()
    }

    override fun show() {
        // The key is the simple class name, so two sheets of one subclass block each other while
        // different subclasses do not.
        if (records[javaClass.simpleName] == true) {
            return
        }
        records[javaClass.simpleName] = true
        // Order matters: items are added before binding, and initView must run before bindingData
        // and setupControl because both read binding.
        super.show()
        prepareMenuItems()
        adjustWindowAttr()
        initView()
        bindingData()
        setupControl()
    }

    companion object {
        const val TAG = "QLiteSelectActionSheet"


        /**
         * Lives in the companion, so every instance and subclass shares it for the life of the
         * process.
         */
        private var records: MutableMap<String, Boolean> = mutableMapOf()
    }

    inner class MenuAdapter(menus: List<MenuItem>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        inner class MenuViewHolder(itemView: View, val binding: OptionItemBinding) : RecyclerView.ViewHolder(itemView)

        val items = menus

        private fun onItemClick(cur: Int, it: View) {
            items[cur].onMenuItemClick(cur)
        }

        override fun getItemCount() = items.size

        override fun getItemViewType(position: Int): Int {
            return super.getItemViewType(position)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            with((holder as MenuViewHolder).binding) {
                items[position].apply {
                    // Both branches set visibility and color, so a recycled row never keeps a
                    // stale check mark.
                    if (items[position].selected) {
                        selectImage.visibility = View.VISIBLE
                        optionText.setTextColor(Resource.getColor(R.color.skin_text_select_color))
                    } else {
                        selectImage.visibility = View.GONE
                        optionText.setTextColor(ThemeManager.getColorForContext(GlobalContext.context, R.attr.skin_text_main_color))
                    }
                }

                optionText.text = items[position].title
                // INVISIBLE keeps the icon's space, so titles line up whether or not a row is
                // highlighted.
                if (items[position].highlighted) {
                    iconFirst.visibility = View.VISIBLE
                } else {
                    iconFirst.visibility = View.INVISIBLE
                }
                // The callback receives the position captured at bind time, which matches the
                // item's index in listItems and is what setSelected expects.
                root.setOnClickListener {
                    onItemClick(position, it)
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, position: Int): RecyclerView.ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.select_action_sheet_item, parent, false)
            val binding = OptionItemBinding.bind(view)
            return MenuViewHolder(view, binding)
        }
    }

}
