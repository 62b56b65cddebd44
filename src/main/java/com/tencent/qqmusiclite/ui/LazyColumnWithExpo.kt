/*
 * Wraps a LazyColumn and watches its layout. It reports each item once at least half of it is
 * visible, and again once its visible share drops to 30% or less. Layout snapshots flow from the
 * composable into ExposureCollector. The collector reads and updates the shared exposureStates
 * map. It sends ClickExpoReport events for items whose key findIndex resolves.
 */
package com.tencent.qqmusiclite.ui

import androidx.compose.foundation.gestures.FlingBehavior
import androidx.compose.foundation.gestures.ScrollableDefaults
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListItemInfo
import androidx.compose.foundation.lazy.LazyListLayoutInfo
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccommon.statistics.superset.reports.ClickExpoReport
import kotlinx.coroutines.flow.FlowCollector
import kotlin.math.abs

/**
 * Whether a list item has been reported as shown (EXPOSED) or not (NOT_EXPOSED).
 */
enum class ListItemState {
    NOT_EXPOSED,
    EXPOSED
}

/**
 * Shared by every LazyColumnWithExpo and keyed by the item's position in the list, not its key, so
 * lists showing the same positions share entries.
 */
val exposureStates = HashMap<Int, ListItemState>()

/**
 * A LazyColumn that reports exposure of its items as they scroll in and out of view.
 */
@Composable
fun LazyColumnWithExpo(
    modifier: Modifier = Modifier,
    state: LazyListState = rememberLazyListState(),
    contentPadding: PaddingValues = PaddingValues(0.dp),
    reverseLayout: Boolean = false,
    verticalArrangement: Arrangement.Vertical = if (!reverseLayout) Arrangement.Top else Arrangement.Bottom,
    horizontalAlignment: Alignment.Horizontal = Alignment.Start,
    flingBehavior: FlingBehavior = ScrollableDefaults.flingBehavior(),
    findIndex: (key: Any) -> Int = { -1 },
    content: LazyListScope.() -> Unit
) {
    LazyColumn(
        modifier,
        state,
        contentPadding,
        reverseLayout,
        verticalArrangement,
        horizontalAlignment,
        flingBehavior,
        content = content
    )
    // Keyed on state, so a new LazyListState restarts collection; snapshotFlow re-reads layoutInfo
    // after each layout change and emits only when the value differs from the last one.
    LaunchedEffect(state) {
        snapshotFlow {
            MLog.d("List State Test", "start what?")
            state.layoutInfo
        }.collect(ExposureCollector(findIndex, "LazyColumnWithExpo"))
    }
}

/** Fraction of the item's size that is not shifted out of the viewport start. */
fun LazyListItemInfo.exposureRatio() = 1f - abs(offset.coerceAtMost(0)) / size.toFloat()

private class ExposureCollector(
    private val findIndex: (key: Any) -> Int,
    private val tag: String
) : FlowCollector<LazyListLayoutInfo> {
    override suspend fun emit(value: LazyListLayoutInfo) {
        // Only items currently in the viewport are checked, so an item that scrolls off in one
        // jump keeps its last state until it is visible again.
        for (item in value.visibleItemsInfo) {
            val state = exposureStates[item.index] ?: ListItemState.NOT_EXPOSED
            // For example, offset -60 and size 100 give 0.4. Size 0 gives -Infinity, or NaN when
            // offset is 0 or above, and NaN meets neither threshold.
            val ratio = item.exposureRatio()
            // A result of -1, the default, skips the report, but the state below still changes.
            val realIndex = findIndex(item.key)
            when (state) {
                ListItemState.NOT_EXPOSED -> {
                    // The gap between 0.5 and 0.3 stops an item near one threshold from switching
                    // back and forth on each small scroll.
                    if (ratio >= 0.5f) {
                        MLog.d(tag, "${item.key} EXPOSING!")
                        if (realIndex != -1) {
                            ClickExpoReport(realIndex, 1).report()
                        }
                        exposureStates[item.index] = ListItemState.EXPOSED
                    }
                }
                ListItemState.EXPOSED -> {
                    // An exposed item at ratio 0.4 stays exposed; at 0.3 or below it is reported
                    // with 2 instead of the 1 sent on entry, and reset.
                    if (ratio <= 0.3f) {
                        MLog.d(tag, "${item.key} GOING AWAY!")
                        if (realIndex != -1) {
                            ClickExpoReport(realIndex, 2).report()
                        }
                        exposureStates[item.index] = ListItemState.NOT_EXPOSED
                    }
                }
                else -> {}
            }
        }
    }
}
