package com.tencent.qqmusic.business.order

import com.tencent.qqmusic.core.song.SongInfo

/**
 * A view model whose song list can be sorted: the sort sheet reads and sets [orderType]
 * (a SongInfoOrderType value), then calls [onOrderTypeChanged].
 */
interface SortableViewModel {
    var orderType: Int

    fun onOrderTypeChanged(orderType: Int)
}

/**
 * Get the list sort by the [SortableViewModel.orderType].
 *
 * For example:
 *
 * ```
 * viewModel.sortedWithOrderType(songInfos)
 * ```
 */
fun SortableViewModel.sortedWithOrderType(songInfos: List<SongInfo>) =
    if (this.orderType != SongInfoOrderType.NONE) {
        // sortedWith returns a new list and is stable, so equal songs keep their input order.
        songInfos.sortedWith(SongInfoComparator(this.orderType))
    } else {
        // NONE returns the same list instance, unsorted.
        songInfos
    }

/**
 * Get the list sort by the orderType.
 * */
fun List<SongInfo>.sortedWithOrderType(orderType: Int) =
    if (orderType != SongInfoOrderType.NONE) {
        this.sortedWith(SongInfoComparator(orderType))
    } else {
        this
    }
