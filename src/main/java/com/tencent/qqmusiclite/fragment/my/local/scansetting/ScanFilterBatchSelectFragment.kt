/*
 * Shows the model's folder list as a Compose page where each row can be toggled on or off, and
 * saves the choices when the title bar is clicked. The model is loaded once in onCreate and drives
 * the page through pageState and presentedData. Each row reads its checked state from isSelected
 * and changes it with selectItem, both by list position. The loading state is cleared only in
 * onEnterAnimationEnd, after the enter animation finishes.
 */
package com.tencent.qqmusiclite.fragment.my.local.scansetting

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.viewModels
import com.tencent.qqmusiccommon.statistics.superset.reports.ReportHelper
import com.tencent.qqmusiclite.fragment.BaseDetailFragment
import com.tencent.qqmusiclite.ui.StatusBar
import com.tencent.qqmusiclite.ui.theme.QQMusicTheme
import com.tencent.qqmusiclite.ui.widget.LocalActivity
import com.tencent.qqmusiclite.ui.widget.LocalFragment
import com.tencent.qqmusiclite.ui.widget.PageContainer
import com.tencent.qqmusiclite.ui.widget.TitleBarWithShadow
import com.tencent.qqmusiclite.ui.widget.SelectableFolderItem
import app.ui.style.accentColor
import app.ui.style.secondaryTextColor
import java.util.Locale

class ScanFilterBatchSelectFragment : BaseDetailFragment() {

    companion object

    /**
     * viewModels() scopes the model to this fragment, so the selection and loaded data outlive a
     * view rebuilt by onCreateView.
     */
    private val viewModel: ScanFilterBatchSelectModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Loading here rather than in onCreateView means it runs once per fragment instance, not
        // again each time the view is recreated.
        viewModel.load()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // A new ComposeView is built on every call, so all page state must come from the model and
        // not from the view.
        return ComposeView(requireContext()).apply {
            setContent {
                QQMusicTheme {
                    // Child composables that read LocalFragment or LocalActivity get this fragment
                    // and its activity through these providers.
                    CompositionLocalProvider(
                        LocalFragment provides this@ScanFilterBatchSelectFragment,
                        LocalActivity provides requireActivity(),
                    ) {
                        Column(modifier = Modifier.background(MaterialTheme.colors.accentColor)) {
                            StatusBar(color = MaterialTheme.colors.secondaryTextColor)
                            // The click saves the current selection before navigating back, so the
                            // choices are stored before the page is left.
                            TitleBarWithShadow(
                                title = stringResource(id = app.res.StringRes.scan_filter_batch_page_title),
                                onClick = {
                                    viewModel.saveFilterDirInfos()
                                    navigateBack()
                                },
                            )

                            // The list is built only inside the content lambda that PageContainer
                            // receives along with the model's pageState.
                            PageContainer(
                                pageState = viewModel.pageState,
                                content = {
                                    LazyColumn(
                                        contentPadding = PaddingValues(top = 20.dp),
                                    ) {
                                        // Rows are identified only by their position in
                                        // presentedData, so index is the key for both isSelected
                                        // and selectItem. Tapping the third row, for example,
                                        // calls isSelected(2) and then selectItem(2).
                                        itemsIndexed(viewModel.presentedData) { index, item ->
                                            Box(
                                                modifier = Modifier.clickable {
                                                    // Report id depends on whether the item is currently selected
                                                    val eventId = if (viewModel.isSelected(index)) {
                                                        // The id is chosen before selectItem runs, so it
                                                        // reflects the state before the toggle. A row that
                                                        // is selected when tapped sends this id and then
                                                        // becomes unselected.
                                                        1003953
                                                    } else {
                                                        1003952
                                                    }
                                                    // The report is sent before the selection changes,
                                                    // which is what keeps the chosen id tied to the
                                                    // earlier state.
                                                    ReportHelper.safeClickReport(eventId)
                                                    viewModel.selectItem(index)
                                                },
                                                contentAlignment = Alignment.Center,
                                            ) {
                                                // A click handled by the item's own onCheckedChange toggles
                                                // the selection without sending a click report. The
                                                // path is lowercased with Locale.ROOT so the text
                                                // does not change with the device language. The
                                                // song-count text and the path are joined by a
                                                // full-width comma.
                                                SelectableFolderItem(
                                                    checked = viewModel.isSelected(index),
                                                    title = item.title,
                                                    subtitle = stringResource(
                                                        id = app.res.StringRes.local_shou,
                                                        item.songCount,
                                                    ) + "， " + (item.path.lowercase(Locale.ROOT)),
                                                    onCheckedChange = {
                                                        viewModel.selectItem(index)
                                                    },
                                                )
                                            }
                                        }
                                    }
                                },
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Holding the loading state until the enter animation ends keeps the list from appearing while
     * the page is still sliding in.
     */
    override fun onEnterAnimationEnd() {
        viewModel.setLoading(false)
    }
}
