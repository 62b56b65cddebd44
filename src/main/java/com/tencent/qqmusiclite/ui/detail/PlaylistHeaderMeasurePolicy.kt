package com.tencent.qqmusiclite.ui.detail

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.dp

// Fits the first child into the width left beside a fixed 20dp second child,
// centres it vertically and places the second child right after it.
object PlaylistHeaderMeasurePolicy: MeasurePolicy {
    override fun MeasureScope.measure(measurables: List<Measurable>,
                   constraints: Constraints): MeasureResult {
        // The second child's width in pixels: 60px at density 3, leaving 240px of a 300px row for
        // the first child.
        val margin = 20.dp.toPx().toInt()
        val avatar = measurables[0].
        measure(constraints.copy(minWidth = 0, maxWidth =
        if (constraints.maxWidth - 1 * margin > 0) constraints.maxWidth - 1 * margin else 0,
            minHeight = 0, maxHeight = constraints.maxHeight))
        // Forced to exactly that width. At least two children must be given, text first.
        val name = measurables[1]
            .measure(constraints.copy(minWidth = margin,
                maxWidth = margin))
        return layout(
            width = constraints.maxWidth,
            height = constraints.maxHeight) {
            avatar.placeRelative(0, (constraints.maxHeight -
                    avatar.height) / 2)
            // Placed right after the text, not at the row's end, so short text pulls the icon
            // left.
            name.placeRelative(avatar.width, 0)
        }
    }
}
