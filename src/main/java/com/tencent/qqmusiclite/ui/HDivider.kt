/*
 * Draws a light-gray horizontal Divider whose width is fixed by the caller rather than filling the
 * parent.
 */
package com.tencent.qqmusiclite.ui

import androidx.compose.foundation.layout.width
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

@Composable
fun HDivider(
    width: Dp,
) {
    Divider(
        modifier = Modifier
            .width(width),
        color = Color.LightGray,
    )
}
