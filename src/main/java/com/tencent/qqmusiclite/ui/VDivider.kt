/*
 * Draws a Divider of the given height, transparent by default, so it acts as a vertical gap of
 * paddingDp between stacked items.
 */
package com.tencent.qqmusiclite.ui

import androidx.compose.foundation.layout.height
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

@Composable
fun VDivider(
    paddingDp: Dp,
    color: Color = Color.Transparent,
) {
    Divider(
        modifier = Modifier
            .height(paddingDp),
        color = color
    )
}
