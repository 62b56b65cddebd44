/*
 * Before the list's state is saved, asks the adapter to record its scroll states, but only when
 * that adapter is a HomeAdapter; otherwise saving proceeds unchanged.
 */
package com.tencent.qqmusiclite.fragment.home.view

import android.content.Context
import android.os.Parcelable
import android.util.AttributeSet
import app.home.banner.HomeAdapter
import com.tencent.qqmusic.modular.module.musichall.views.recycler.CellRecyclerView

class HomeRecyclerView(context: Context, attrs: AttributeSet) : CellRecyclerView(context, attrs) {
    override fun onSaveInstanceState(): Parcelable? {
        (this.iAdapter as? HomeAdapter)?.saveScrollStates()
        return super.onSaveInstanceState()
    }
}
