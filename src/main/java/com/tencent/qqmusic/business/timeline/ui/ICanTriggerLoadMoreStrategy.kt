/*
 * Implementations receive the RecyclerView itself and return true when loading more should start
 * for it.
 */
package com.tencent.qqmusic.business.timeline.ui

import androidx.recyclerview.widget.RecyclerView

/**
 * @property canTriggerLoadMore 什么情况触发加载更多的策略
 * */
interface ICanTriggerLoadMoreStrategy {
    fun canTriggerLoadMore(list: RecyclerView): Boolean
}
