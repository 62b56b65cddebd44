/*
 * Makes a RecyclerView lay out one extra screen height of items on each side of the viewport,
 * using a height read once from display metrics at construction.
 */
package com.tencent.qqmusiclite.fragment.home

import android.content.Context

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

internal class LargeExtraSpaceLinearLayoutManager(context: Context) : LinearLayoutManager(context) {

    private val screenHeight: Int = context.resources.displayMetrics.heightPixels

    override fun calculateExtraLayoutSpace(state: RecyclerView.State, extraLayoutSpace: IntArray) {
        extraLayoutSpace[0] = screenHeight
        extraLayoutSpace[1] = screenHeight
    }
}
