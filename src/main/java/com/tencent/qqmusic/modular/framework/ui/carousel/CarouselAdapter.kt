/*
 * Holds the carousel entries as Bundles and binds each one to a SquareCellViewHolder. The
 * translucent overlay is hidden only on the item at root's current position. setItems replaces the
 * data, caps the visible count at five, refreshes, re-marks the active item and posts a layout
 * pass. clear empties the data and hides the layout.
 */
package com.tencent.qqmusic.modular.framework.ui.carousel

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.tencent.qqmusic.modular.framework.ui.carousel.cell.BaseViewHolder
import com.tencent.qqmusic.modular.framework.ui.carousel.cell.SquareCellViewHolder

class CarouselAdapter(val root: CarouselView) : RecyclerView.Adapter<BaseViewHolder>() {
    /**
     * Backing list: setItems replaces it wholesale and clear empties it, and no item is ever
     * edited in place.
     */
    private val dataSource = ArrayList<Bundle>()

    init {
        // Ids come from getItemId, which returns the position itself, so an id follows a slot and
        // not a Bundle.
        setHasStableIds(true)
    }

    fun clear() {
        dataSource.clear()
        root.mainLayout?.apply {
            visibility = View.GONE
            notifyDataSetChanged()
        }
    }

    override fun getItemCount(): Int {
        return dataSource.size
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Every item has the same view type, so onCreateViewHolder ignores viewType.
     */
    override fun getItemViewType(position: Int): Int {
        return 1
    }

    fun onChangeActiveItem(position: Int) {
        // Posting delays the walk until after the pending layout has attached children. Only
        // attached children are checked: the one whose position equals the argument loses its
        // overlay, and all others show it. onBindViewHolder applies the same rule to views bound
        // later.
        root.post {
            for (i in 0 until root.mainLayout.childCount) {
                val child = root.mainLayout.getChildAt(i)
                val childPosition = root.mainLayout.getViewPosition(child)
                val holder = root.mainLayout.getChildViewHolder(child) as? BaseViewHolder
                holder?.getAlphaView()?.visibility = if (position == childPosition) View.GONE else View.VISIBLE
            }
        }
    }

    /**
     * The order matters: copy the data, show the layout, set the visible count, notify, mark the
     * active item, then call dispatchSimpleLayout in a later post.
     */
    fun setItems(items: ArrayList<Bundle>) {
        dataSource.clear()
        dataSource.addAll(items)
        root.mainLayout?.apply {
            visibility = View.VISIBLE
            updateMaxCount()
            notifyDataSetChanged()
            onChangeActiveItem(root.getCurrentPosition())
            root.post {
                root.mainLayout.dispatchSimpleLayout()
            }
        }
    }

    fun updateMaxCount() {
        root.mainLayout?.apply {
            // For example, 3 items gives a maximum of 3 and 8 items gives 5.
            if (dataSource.size < 5) {
                root.mainLayout.updateMaxVisibleItemCount(dataSource.size)
            } else {
                root.mainLayout.updateMaxVisibleItemCount(5)
            }
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        // With getOrNull, a position past the end of the list binds nothing instead of throwing.
        dataSource.getOrNull(position)?.let {
            holder.onBindViewHolder(it, position)
            if (root.getCurrentPosition() == position) {
                holder.getAlphaView()?.visibility = View.GONE
            } else {
                holder.getAlphaView()?.visibility = View.VISIBLE
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return SquareCellViewHolder(this).apply {
            onCreateViewHolder()
        }
    }
}
