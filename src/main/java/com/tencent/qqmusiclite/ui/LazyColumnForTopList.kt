/*
 * Wraps a LazyColumn and overlays a thin scrollbar-like bar on its right edge. Drag interactions
 * from the list state show the bar, and a Handler-posted Runnable hides it 3 s after a drag stops
 * or is cancelled. The bar's vertical offset is animated from the scroll offset within the first
 * visible item, but only while item index 2 is the first visible item. For any other index the
 * offset is 0 and the bar is not composed at all. A ConstraintLayout hosts both, and the bar draws
 * above the list through zIndex.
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
import app.ui.theme.DensityUtil
import com.tencent.qqmusic.innovation.common.logging.MLog
import kotlinx.coroutines.flow.collect

@Composable
fun LazyColumn3(
    artistCount: Int,
    modifier: Modifier = Modifier,
    state: LazyListState = rememberLazyListState(),
    contentPadding: PaddingValues = PaddingValues(0.dp),
    reverseLayout: Boolean = false,
    verticalArrangement: Arrangement.Vertical = if (!reverseLayout) Arrangement.Top else Arrangement.Bottom,
    horizontalAlignment: Alignment.Horizontal = Alignment.Start,
    flingBehavior: FlingBehavior = ScrollableDefaults.flingBehavior(),
    content: LazyListScope.() -> Unit,
) {
    // Viewport height in px minus the 80 dp height of the bar's Row, so a full-range offset keeps
    // the bar inside the viewport.
    val listHeight =
        state.layoutInfo.viewportEndOffset - state.layoutInfo.viewportStartOffset -
            DensityUtil.dpToPx(80f)
    val itemHight = DensityUtil.dpToPxInt(59f)
    val firstVisibleItemIndex = state.firstVisibleItemIndex
    // Scroll distance over the artist rows that do not fit on screen. Example: if listHeight /
    // itemHight works out to 4 and artistCount is 20, maxOffset is 16 item heights.
    val maxOffset = itemHight * (artistCount - listHeight / itemHight)
    var scrollbarVisibile by remember { mutableStateOf(false) }
    // Remembered so that removeCallbacks and postDelayed act on the same Handler across
    // recompositions.
    val handler = remember { Handler() }
    // Also remembered, because removeCallbacks only cancels the exact Runnable instance that was
    // posted.
    val runnable =
        remember {
            Runnable {
                scrollbarVisibile = false
            }
        }
    // Show the scrollbar while dragging and hide it 3 s after the drag stops
    LaunchedEffect(key1 = state.interactionSource) {
        state.interactionSource.interactions.collect { interaction ->
            when (interaction) {
                is DragInteraction.Start -> {
                    // Cancel any pending hide so a new drag is not cut off by a timer from the
                    // previous one.
                    handler.removeCallbacks(runnable)
                    scrollbarVisibile = true
                }

                is DragInteraction.Stop, is DragInteraction.Cancel -> {
                    // Restart the timer so only the latest stop or cancel counts toward the 3 s
                    // delay.
                    handler.removeCallbacks(runnable)
                    handler.postDelayed(runnable, 3000)
                }

                else -> {}
            }
        }
    }
    // The target is the pixel offset inside the first visible item; animateDp eases the bar
    // between successive values.
    val transition = updateTransition(targetState = state.firstVisibleItemScrollOffset.toFloat())
    val padding by
        transition.animateDp(
            label = "DpAnimation"
        ) { currentSpeakHeight ->
            when (firstVisibleItemIndex) {
                // Example: a scroll offset of 500 with a maxOffset of 1000 gives a ratio of 0.5,
                // placing the bar halfway down listHeight in dp. Any ratio above 1 pins the bar at
                // listHeight.
                2 -> (currentSpeakHeight / maxOffset).let { speakRatio ->
                    if (speakRatio > 1) {
                        DensityUtil.pxToDp(listHeight.toFloat()).toFloat()
                    } else {
                        speakRatio * DensityUtil.pxToDp(listHeight.toFloat()).toFloat()
                    }
                }

                else -> {
                    // When any other item leads the list, the offset is 0, and the check below
                    // also drops the bar.
                    0f
                }
            }.dp
        }

    // Logged at error level on every recomposition.
    MLog.e(
        "Navigation",
        "LazyColumn3 listHeight:$listHeight padding:$padding maxOffset:$maxOffset firstVisibleItemScrollOffset:${state.firstVisibleItemScrollOffset} itemHight:$itemHight",
    )

    ConstraintLayout(modifier = modifier) {
        val (speakBarRef, lazyColumnRef) = createRefs()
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

        // The bar exists only while item 2 is first visible and the animated offset is not
        // negative.
        if (firstVisibleItemIndex == 2 && padding.value >= 0f) {
            Row(
                modifier =
                    Modifier
                        .zIndex(1f)
                        .constrainAs(speakBarRef) {
                            // Only the end edge is constrained, so the y offset is measured from
                            // the top of the layout.
                            end.linkTo(parent.end, 2.dp)
                        }
                        .offset(y = padding)
                        .height(80.dp)
                        .width(4.dp)
                        .clip(RoundedCornerShape(2.dp)),
                verticalAlignment = Alignment.CenterVertically
            ) {
                AnimatedVisibility(
                    visible = scrollbarVisibile,
                    enter = fadeIn(),
                    exit = fadeOut()
                ) {
                    // Color(Int) reads the value as ARGB, so this value has zero alpha until copy
                    // sets alpha to 0.3.
                    Box(
                        modifier =
                        Modifier
                            .width(2.dp)
                            .height(72.dp)
                            .background(Color(0x8E8D96).copy(alpha = 0.3f), RoundedCornerShape(16.dp))
                    )
                }
            }
        }
    }
}
