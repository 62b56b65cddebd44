/*
 * Turns a tap on a list item into the parent RapidListView's item-click event.
 */
package com.tencent.qqmusic.hippy.contrib.rapidlistview.impl

import android.view.View
import com.tencent.qqmusic.hippy.contrib.rapidlistview.DataSource

internal class ItemOnClickListener(
    private val parent: RapidListView,
    private val nodeHolder: NodeHolder
) : View.OnClickListener {

    /**
     * Position and data are read from nodeHolder when the click happens, so a holder that has been
     * rebound reports its current item.
     */
    override fun onClick(v: View?) {
        parent.sendOnItemClickEvent(nodeHolder.mPosition, DataSource.key(nodeHolder.mData), DataSource.entity(nodeHolder.mData))
    }

}
