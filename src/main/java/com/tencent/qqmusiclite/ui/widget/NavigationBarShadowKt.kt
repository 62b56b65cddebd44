/*
 * Draws a full-width 40 dp band whose vertical gradient runs from black at 2% alpha at the top to
 * the theme's selected color at the bottom.
 */
package com.tencent.qqmusiclite.ui.widget

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.ui.style.selectedColor

@Composable
fun NavigationBarShadow() {
    // The Box has no children, so the band's look comes only from its background modifier.
    Box(
        modifier = Modifier
            .background(
                Brush.verticalGradient(
                    listOf(
                        Color(0f, 0f, 0f, 0.02f),
                        MaterialTheme.colors.selectedColor
                    )
                )
            )
            .height(40.dp)
            .fillMaxWidth()
    ) {

    }
}
