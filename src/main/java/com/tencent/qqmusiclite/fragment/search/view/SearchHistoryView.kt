/*
 * Shows the search history as a foldable flow of keyword chips, with a clear icon that switches
 * into a delete mode where every chip shows a delete control. setData copies the items and calls
 * bindListeners, which renders in normal mode and wires the clear icon, the finish text and the
 * fold callbacks. Entering delete mode, finishing it and removing an item all end in
 * refreshHistoryItems, which rebuilds every chip. The selected flag on each SelectableItem is the
 * shared state: refreshHistoryItems sets it to the current mode and getItemView reads it to show
 * or hide the delete control.
 */
package com.tencent.qqmusiclite.fragment.search.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.tencent.qqmusiclite.R
import app.search.hotword.SelectableItem
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.module.common.flow.ListUtil
import com.tencent.qqmusic.ui.skin.SkinManager

class SearchHistoryView : LinearLayout {
    private var clearImg: ImageView? = null
    var deleteLayout: LinearLayout? = null
    var deleteAllTv: TextView? = null
    private var deleteFinishTv: TextView? = null
    private var flowLayout: ExtendFlowLayout? = null
    private var dividerView: ImageView? = null
    private var foldListener: FoldListener? = null

    /**
     * Holds this view's own list: setData clears it and adds the given items, so the caller's list
     * object is not kept. The items themselves are shared, though, and refreshHistoryItems
     * overwrites their selected flags.
     */
    private var historyItems = mutableListOf<SelectableItem>()

    /**
     * Chip clicks only report the item through this callback, in either mode; taking an item out
     * of the list is done by calling removeHistoryItem.
     */
    var onHistoryItemClickListener: ((SelectableItem) -> Unit)? = null

    constructor(context: Context) : super(context) {
        initViews()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initViews()
    }

    fun initViews() {
        // With attachToRoot true, the layout is added to this LinearLayout, so the lookups below
        // search the inflated children.
        val rootView = LayoutInflater.from(context).inflate(R.layout.view_search_history, this, true)
        clearImg = rootView.findViewById(R.id.search_history_clear_img)
        deleteLayout = rootView.findViewById(R.id.search_history_delete_layout)
        deleteAllTv = rootView.findViewById(R.id.search_history_delete_all)
        deleteFinishTv = rootView.findViewById(R.id.search_history_delete_finish)
        flowLayout = rootView.findViewById(R.id.search_history_list)
        dividerView = rootView.findViewById(R.id.search_history_divider)
    }

    /**
     * setData calls this each time, and each setter replaces the previous listener, so repeated
     * calls do not stack handlers.
     */
    fun bindListeners() {
        refreshHistoryItems(false)
        SkinManager.imgDyeByColor(clearImg, R.color.skin_text_guide_color)
        clearImg?.setOnClickListener {
            MLog.d(TAG, "[clearImg.setOnClickListener]");
            clearImg?.setVisibility(GONE)
            deleteLayout?.setVisibility(VISIBLE)
            // Folding is turned off in delete mode so every chip is laid out and can be deleted.
            // requestLayout makes the flow layout measure again under the new fold setting.
            flowLayout?.setCanFold(false)
            flowLayout?.requestLayout()
            refreshHistoryItems(true)
        }
        deleteFinishTv?.setOnClickListener { finishDelete() }
        flowLayout?.setFoldListener(object : ExtendFlowLayout.FoldListener {
            override fun onFolded() {
                foldListener?.onFold()
            }

            override fun onUnfolded() {
                foldListener?.onUnfold()
            }
        })
    }

    fun setData(dataList: List<SelectableItem>) {
        historyItems.clear()
        historyItems.addAll(dataList)
        bindListeners()
    }

    fun setFoldListener(clickListener: FoldListener) {
        foldListener = clickListener
    }

    fun isSameHistoryItem(deleteItem: SelectableItem, originItem: SelectableItem): Boolean {
        // Items match only when keyword text and style both match, not by object identity.
        return (originItem.item.content == deleteItem.item.content && originItem.item.style == deleteItem.item.style)
    }

    /**
     * Matches are gathered first and removed afterwards, so the list is not changed while it is
     * being iterated. Every entry with the same content and style goes, so duplicates are removed
     * together.
     */
    fun removeHistoryItem(searchHistoryItem: SelectableItem) {
        val deleteList: MutableList<SelectableItem> = ArrayList()
        for (item in historyItems) {
            if (isSameHistoryItem(searchHistoryItem, item)) {
                deleteList.add(item)
            }
        }
        historyItems.removeAll(deleteList)
        // Redraws in delete mode because removal happens there. If the list becomes empty,
        // refreshHistoryItems hides the whole view and restores normal mode.
        refreshHistoryItems(true)
    }

    fun finishDelete() {
        MLog.d(TAG, "[finishDelete]");
        clearImg?.setVisibility(VISIBLE)
        deleteLayout?.setVisibility(GONE)
        flowLayout?.setCanFold(true)
        // Leaving delete mode also collapses the chips back to their folded state.
        flowLayout?.setIsFolded(true)
        flowLayout?.requestLayout()
        refreshHistoryItems(false)
    }

    fun refreshHistoryItems(isDeleteState: Boolean) {
        MLog.d(TAG, "[refreshHistoryItem] isDeleteState:$isDeleteState")
        // The early return skips removeAllViews, so the old chips stay in the flow layout but the
        // whole view is hidden. Resetting the icon, the delete bar and the fold state here means
        // the next non-empty data starts in normal, folded mode.
        if (historyItems.size == 0) {
            MLog.d(TAG, "[refreshHistoryItem] empty dataList")
            visibility = GONE
            clearImg?.setVisibility(VISIBLE)
            deleteLayout?.setVisibility(GONE)
            flowLayout?.setCanFold(true)
            flowLayout?.setIsFolded(true)
            return
        }
        visibility = VISIBLE
        for (item in historyItems) {
            item.selected = isDeleteState
        }
        flowLayout?.removeAllViews()
        val itemSize = ListUtil.getSize(historyItems)
        if (itemSize < 1) {
            return
        }
        val layoutInflater = LayoutInflater.from(context)
        for (index in 0 until itemSize) {
            val item = historyItems[index]
            // A null convertView makes getItemView inflate a new chip every time. The cast needs
            // search_history_item's root to be a LinearLayout.
            val view = getItemView(item, layoutInflater, null, index, flowLayout) as LinearLayout
            view.setOnClickListener {
                onHistoryItemClickListener?.invoke(item)
            }
            flowLayout?.let { it1 -> it1.addView(view) }
        }
    }

    /**
     * Builds a chip in the adapter style: a null convertView inflates a new view and stores a
     * ViewHolder in its tag, and any other view reuses the holder from its tag. For example, an
     * item with selected true gets a visible, dyed delete control, while false hides it.
     */
    fun getItemView(historyItem: SelectableItem, layoutInflater: LayoutInflater, convertView: View?, position: Int, parent: ViewGroup?): View {
        val holder: ViewHolder
        val view: View
        if (convertView == null) {
            view = layoutInflater.inflate(R.layout.search_history_item, parent, false)
            holder = ViewHolder()
            holder.keyTv = view.findViewById(R.id.search_key)
            holder.searchIcon = view.findViewById(R.id.search_icon)
            holder.deleteLayout = view.findViewById(R.id.search_delete)
            holder.deleteIcon = view.findViewById(R.id.delete_icon)
            holder.deleteDivider = view.findViewById(R.id.delete_divider)
            view.setTag(holder)
        } else {
            view = convertView
            holder = view.getTag() as ViewHolder
        }
        if (historyItem.selected) {
            //添加到皮肤引擎
            SkinManager.imgDyeByColor(holder.deleteIcon, R.color.skin_text_main_color)
            holder.deleteLayout?.setVisibility(VISIBLE)
        } else {
            holder.deleteLayout?.setVisibility(GONE)
        }
        if (holder.keyTv != null) {
            holder.keyTv?.let { it.text = historyItem.item.content }
        }
        return view
    }

    /**
     * Passes on the flow layout's fold and unfold events, which bindListeners wires up.
     */
    interface FoldListener {
        fun onFold()

        fun onUnfold()
    }

    companion object {
        private const val TAG = "SearchHistoryView"

        /**
         * Caches the child views found in the chip so a reused view does not need another
         * findViewById.
         */
        class ViewHolder {
            var keyTv: TextView? = null
            var searchIcon: ImageView? = null
            var deleteLayout: LinearLayout? = null
            var deleteIcon: ImageView? = null
            var deleteDivider: ImageView? = null
        }
    }
}
