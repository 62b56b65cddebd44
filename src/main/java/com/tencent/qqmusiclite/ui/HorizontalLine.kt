package com.tencent.qqmusiclite.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.style.dividerColor

/**
 * A full-width hairline in the theme's divider colour at 5%, under a page's title bar.
 */
@Composable
fun HorizontalLine() {
    Divider(Modifier.fillMaxWidth(), color = MaterialTheme.colors.dividerColor.copy(alpha = 0.05f), thickness = 0.5.dp)
}
