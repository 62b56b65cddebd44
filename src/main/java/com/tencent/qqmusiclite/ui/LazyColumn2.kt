/*
 * Wraps a LazyColumn in a ConstraintLayout and overlays a thin gray scrollbar thumb at its end
 * edge, whose vertical position follows the first visible item index. Each recomposition reads the
 * viewport height, the visible item count and the total item count from the shared LazyListState
 * to place the thumb. A coroutine collects the state's drag interactions to toggle a visibility
 * flag. A drag start shows the thumb, and a drag stop or cancel schedules a Handler to hide it
 * three seconds later.
 */
package com.tencent.qqmusiclite.ui

import android.os.Handler

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateDp
import androidx.compose.animation.core.updateTransition
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.FlingBehavior
import androidx.compose.foundation.gestures.ScrollableDefaults
import androidx.compose.foundation.interaction.DragInteraction
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import androidx.constraintlayout.compose.ConstraintLayout

import com.tencent.qqmusic.innovation.common.logging.MLog

import app.ui.theme.DensityUtil

/**
 * The state passed in is the one the inner LazyColumn scrolls, so its layoutInfo and
 * interactionSource drive the thumb.
 */
@Composable
fun LazyColumn2(
    modifier: Modifier = Modifier,
    state: LazyListState = rememberLazyListState(),
    titleInSmallViewUpItemNum: Int = 0,
    top: Int = 0,
    contentPadding: PaddingValues = PaddingValues(0.dp),
    reverseLayout: Boolean = false,
    verticalArrangement: Arrangement.Vertical = if (!reverseLayout) Arrangement.Top else Arrangement.Bottom,
    horizontalAlignment: Alignment.Horizontal = Alignment.Start,
    flingBehavior: FlingBehavior = ScrollableDefaults.flingBehavior(),
    content: LazyListScope.() -> Unit
) {
    // Minimum item count before any thumb is drawn; with titleInSmallViewUpItemNum at 0, a list
    // needs at least 20 items.
    val random = titleInSmallViewUpItemNum + 20
    // 可见区域高度（减去滚动条高度）
    val height = state.layoutInfo.viewportEndOffset - state.layoutInfo.viewportStartOffset - DensityUtil.dpToPx(80f)
    // 可见item数量
    val itemNum = state.layoutInfo.visibleItemsInfo.size
    // 待展示列表总数量
    val total = state.layoutInfo.totalItemsCount

    // 滚动条是否可见
    var visibleState by remember { mutableStateOf(false) }

    // 滑动结束后，三秒消失
    val scrollHandler = remember { Handler() }
    // Runnable to hide the slider
    val delayRun = remember {
        Runnable {
            visibleState = false
        }
    }
    MLog.e(
        "LazyColumn2",
        "LazyColumn2total=${total} "
    )
    // Keyed on the interaction source, so collection restarts only if the state's source changes.
    LaunchedEffect(state.interactionSource) {
        state.interactionSource.interactions.collect { value ->
            if (value is DragInteraction.Start) { // 是否滚动中
                // Drops a hide left pending by an earlier drag stop, so that it cannot fade the
                // thumb out during this new drag.
                scrollHandler.removeCallbacks(delayRun)
                visibleState = true
            } else if (value is DragInteraction.Stop || value is DragInteraction.Cancel) { // 停止滚动
                scrollHandler.removeCallbacks(delayRun)
                // Removing before posting keeps a single pending hide, so the three-second
                // countdown always restarts from the latest stop.
                scrollHandler.postDelayed(delayRun, 1000 * 3L)
            }
        }
    }
    // 第一个可见item的位置
    val zoomfactor = updateTransition(state.firstVisibleItemIndex.toFloat())
    // 滚动条偏移，按第一个可见item在列表中的比例换算到可见区域高度
    val scrollbarOffset by zoomfactor.animateDp { index ->
        if (total >= random) ((index - top) / (total - itemNum) * DensityUtil.pxToDp(height.toFloat())).dp else 0.dp
    }

    ConstraintLayout(modifier = modifier) {
        val (scrollbar, list) = createRefs()
        // The list fills the whole layout, and the thumb's zIndex of 1 draws it on top of the list
        // rather than beside it.
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            state = state,
            contentPadding = contentPadding,
            reverseLayout = reverseLayout,
            verticalArrangement = verticalArrangement,
            horizontalAlignment = horizontalAlignment,
            flingBehavior = flingBehavior,
            content = content
        )
        // Example: with total 50, itemNum 10, top 0, a first visible index of 20 and a 400 dp
        // track, the offset is 20 / 40 × 400 = 200 dp. An index below top makes the offset
        // negative, which this check hides.
        if (total >= random && scrollbarOffset.value >= 0f) {
            Row(
                modifier = Modifier
                    .zIndex(1f)
                    .constrainAs(scrollbar) {
                        // Only the end edge is constrained; the vertical position comes solely
                        // from the offset that follows.
                        end.linkTo(parent.end, 2.dp)
                    }
                    .offset(y = scrollbarOffset)
                    .height(80.dp)
                    .width(4.dp)
                    .clip(RoundedCornerShape(2.dp))
            ) {
                // The outer Row keeps its size and offset while only the inner box fades, so
                // showing or hiding the thumb never moves the layout.
                AnimatedVisibility(
                    visible = visibleState,
                    enter = fadeIn(),
                    exit = fadeOut()
                ) {
                    Box(modifier = Modifier.fillMaxSize().background(Color.Gray))
                }
            }
        }
    }
}
