/*
 * Builds the Compose-side bottom sheet for choosing how a list is grouped. generateSortMenuItems
 * reads the current view-by state from LocalViewByViewModel and pairs each type value with its
 * label by index to make one menu item per type. createActionSheet adds the title and wraps those
 * items in a BottomActionSheet tied to LocalActivity.current. Both must run inside composition
 * because they read composition locals and call stringResource.
 */
package com.tencent.qqmusiclite.ui.actionsheet

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.res.StringRes
import com.tencent.qqmusiccommon.statistics.superset.reports.ReportHelper
import com.tencent.qqmusiclite.ui.widget.LocalActivity
import com.tencent.qqmusiclite.ui.widget.LocalViewByViewModel

object ViewByBottomActionSheet {

    // View-by type values, paired by index with viewByLabelIds
    private val viewByTypes = listOf(
        0,
        1,
        2,
        3,
    )

    /**
     * Must keep the same length and order as viewByTypes, because generateSortMenuItems looks up
     * each label by the type's position.
     */
    private val viewByLabelIds = listOf(
        StringRes.view_by_song,
        StringRes.view_by_singer,
        StringRes.view_by_album,
        StringRes.view_by_dir,
    )

    @Composable
    fun generateSortMenuItems(): List<BottomActionSheet.MenuItem> {
        val model = LocalViewByViewModel.current
        // Labels are resolved here, during composition, because stringResource is composable; the
        // click lambdas only capture the finished strings.
        val resources = viewByLabelIds.map { stringResource(id = it) }
        // The selected flag is fixed when the item is built: with viewByType 2, only the third
        // item is marked selected.
        return viewByTypes.mapIndexed { index, sort ->
            BottomActionSheet.MenuItem(
                titleString = resources[index],
                onMenuItemClick = {
                    if (model.viewByType != sort) {
                        // Clicking the type that is already active does nothing: nothing is
                        // reported and the model is not touched.
                        ReportHelper.safeClickReport(ReportHelper.viewByTypeToChangeViewByClickId(sort))
                        model.viewByType = sort
                        // The field is set first, so anything this callback reads from
                        // model.viewByType is already the new value.
                        model.onViewByTypeChanged(sort)
                    }
                },
                selected = model.viewByType == sort,
            )
        }.toMutableList()
    }

    @Composable
    fun createActionSheet(): BottomActionSheet {
        val themeTitle = stringResource(id = StringRes.choose_view_by_type)
        val items = generateSortMenuItems()
        return BottomActionSheet(LocalActivity.current, themeTitle, items.toMutableList(), 0)
    }
}
