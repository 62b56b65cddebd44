/*
 * Draws a mostly opaque black rounded bubble with optional one-line text and a small upward
 * triangle, and provides a layout that overlays such a popup on other content. The wrapper
 * measures the content first and takes its size, clamped up to the minimum constraints. It then
 * measures the popup and places it inside that box by `alignment`. With the default BottomEnd
 * alignment, the item's own downward offset pushes it out below the content, so the arrow points
 * up at the content.
 */
package com.tencent.qqmusiclite.ui.widget

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.absoluteOffset
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import app.ui.style.AppTextStyles

@Composable
fun PopupPromotionItem(
    modifier: Modifier = Modifier,
    text: String? = null,
    onClick: (() -> Unit)? = null,
) {
    // Alpha 0xCC is 204/255, about 80% opaque. The bubble and the arrow share this colour so they
    // read as one shape.
    val backgroundColor = Color(0xCC000000)

    // The Box is 30dp tall, because the Canvas offset does not add to its size. Under BottomEnd
    // its top sits at contentHeight − 30dp. Shifting it by 35dp leaves a 5dp gap below the
    // content, which the arrow fills.
    Box(
        modifier = modifier
            .offset(x = (-2).dp, y = TopOffset + ArrowHeight)
    ) {
        Row(
            modifier = Modifier
                .height(TopOffset)
                .background(backgroundColor, RoundedCornerShape(5.dp))
                .clip(RoundedCornerShape(5.dp))
                .then(
                    if (onClick != null) {
                        // Without a handler no clickable modifier is added, so there is no ripple
                        // or click semantics.
                        Modifier.clickable(onClick = onClick)
                    } else {
                        Modifier
                    }
                ),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // When text is null the Row has no child.
            text?.let {
                Text(
                    text = it,
                    modifier = Modifier
                        .padding(
                            horizontal = 10.dp, vertical = 7.dp
                        ),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = AppTextStyles.captionText(),
                )
            }
        }

        // Upward-pointing arrow sitting just above the bubble's top end
        Canvas(
            modifier = Modifier
                .size(width = ArrowWidth, height = 5.dp)
                .align(Alignment.TopEnd)
                .absoluteOffset(x = (-8).dp, y = -ArrowHeight),
        ) {
            // The triangle's base runs along the bottom edge and its apex sits at the horizontal
            // centre, near the top.
            val path = Path()
            path.moveTo(0f, size.height)
            path.lineTo(size.width / 2, 1.dp.value)
            path.lineTo(size.width, size.height)
            path.lineTo(0f, size.height)
            path.close()
            drawPath(path, backgroundColor)
        }
    }
}

val ArrowWidth = 10.dp
val ArrowHeight = 5.dp
/**
 * This is the bubble height; the arrow size comes from the two values above.
 */
val TopOffset = 30.dp


@Composable
fun PopupPromotionItemWrapper(
    modifier: Modifier = Modifier,
    alignment: Alignment = Alignment.BottomEnd,
    popupContent: @Composable () -> Unit = {
        PopupPromotionItem()
    },
    content: @Composable () -> Unit
) {

    // Emission order fixes the indices: content is measurable 0 and the popup's first root is
    // measurable 1. Any further popup roots are never measured.
    Layout(
        content = {
            content()
            popupContent()
        },
        modifier = modifier,
        measurePolicy = object : MeasurePolicy {
            override fun MeasureScope.measure(
                measurables: List<Measurable>, constraints: Constraints
            ): MeasureResult {
                val contentPlaceable = measurables.first().measure(constraints)
                val width = maxOf(constraints.minWidth, contentPlaceable.width)
                val height = maxOf(constraints.minHeight, contentPlaceable.height)

                // The popup gets the incoming constraints, not the content size, so it can be
                // wider than the content and end up with a negative x.
                val placeable = measurables[1].measure(constraints)
                // For example, with BottomEnd, a 100x40 box and an 80x30 popup give the position
                // (20, 10).
                val position = alignment.align(
                    IntSize(placeable.width, placeable.height), IntSize(width, height), layoutDirection
                )

                return layout(width, height) {
                    contentPlaceable.placeRelative(0, 0)
                    // Uses place rather than placeRelative because `position` already accounts for
                    // layoutDirection.
                    placeable.place(position)
                }
            }
        },
    )
}
