/*
 * Builds a sort-order bottom sheet from Compose, with one menu item for each entry of sortTitles,
 * paired by index with sortTypes. Each item reads and writes the orderType of the
 * LocalSortableViewModel. createSortSheet wraps the items with a localized title and the
 * LocalActivity in a BottomActionSheet.
 */
package com.tencent.qqmusiclite.ui.actionsheet

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.res.StringRes
import com.tencent.qqmusiclite.ui.widget.LocalActivity
import com.tencent.qqmusiclite.ui.widget.LocalSortableViewModel

object SortBottomActionSheet {
    @Composable
    fun generateSortMenuItems(): List<BottomActionSheet.MenuItem> {
        val sortableViewModel = LocalSortableViewModel.current
        // Titles are resolved here because stringResource is composable and cannot be called
        // inside the click lambda.
        val titles = sortTitles.map { stringResource(it) }
        return sortTypes.mapIndexed { index, type ->
            BottomActionSheet.MenuItem(
                titleString = titles[index],
                onMenuItemClick = {
                    if (sortableViewModel.orderType != type) {
                        // Choosing the already selected type does nothing; otherwise the new type
                        // is stored before onOrderTypeChanged is notified with it.
                        sortableViewModel.orderType = type
                        sortableViewModel.onOrderTypeChanged(type)
                    }
                },
                selected = sortableViewModel.orderType == type
            )
        }.toList()
    }

    @Composable
    fun createSortSheet(): BottomActionSheet {
        val sortString = stringResource(StringRes.choose_sort_type)
        val menuItems = generateSortMenuItems()
        val activity = LocalActivity.current
        return BottomActionSheet(
            activity = activity,
            title = sortString,
            menuItems = menuItems.toMutableList(),
            0
        )
    }

    val sortTitles = listOf(
        StringRes.sort_by_default_title,
        StringRes.sort_by_name_title,
        StringRes.sort_by_singer_title,
        StringRes.sort_by_play_count_title,
    )

    // 排序类型，与 sortTitles 按下标一一对应
    val sortTypes = listOf(
        1000,
        1001,
        1002,
        1003,
    )
}
