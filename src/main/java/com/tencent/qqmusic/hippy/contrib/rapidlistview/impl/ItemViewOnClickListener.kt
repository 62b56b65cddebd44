/*
 * Reports a tap on a labeled child view inside a list item as the parent RapidListView's item-view
 * click event.
 */
package com.tencent.qqmusic.hippy.contrib.rapidlistview.impl

import android.view.View
import com.tencent.qqmusic.hippy.contrib.rapidlistview.DataSource

internal class ItemViewOnClickListener(
    private val parent: RapidListView,
    private val nodeHolder: NodeHolder,
    private val label: String
) : View.OnClickListener {
    /**
     * The holder's fields are read at click time, and label is passed through unchanged alongside
     * the item's position, key and entity.
     */
    override fun onClick(v: View?) {
        parent.sendOnItemViewClickEvent(
            nodeHolder.mPosition,
            DataSource.key(nodeHolder.mData),
            DataSource.entity(nodeHolder.mData),
            label
        )
    }

}
