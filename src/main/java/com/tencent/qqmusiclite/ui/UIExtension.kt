/*
 * Converts the status bar height reported by NotchScreenAdapter into Compose units by dividing it
 * by the current LocalDensity density. It exposes the result as an invisible spacer or as a value.
 * It also builds a Density from a Context's configuration.
 */
package com.tencent.qqmusiclite.ui

import android.content.Context
import androidx.compose.foundation.layout.height
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.tencent.qqmusiccommon.util.ui.NotchScreenAdapter

@Composable
fun StatusBar(
    color: Color = Color.Transparent,
) {
    // For example, 72 / 3.0 = 24, so the Divider is 24.dp tall, and the default transparent color
    // leaves an invisible spacer.
    val height = NotchScreenAdapter.getStatusBarHeight() / LocalDensity.current.density
    Divider(
        modifier = Modifier.height(height.dp),
        color = color
    )
}

@Composable
fun StatusBarHeightDp(): Dp {
    return with(LocalDensity.current) {
        val height = (NotchScreenAdapter.getStatusBarHeight() / density).dp
        height
    }
}

/**
 * The status bar height in dp, the top inset of pages drawn under the status bar.
 */
@Composable
fun statusBarHeight(): Dp = StatusBarHeightDp()

@Composable
fun StatusBarHeightPx(): Float {
    // Performs the same division as StatusBarHeightDp but returns the result as a bare Float.
    val height = NotchScreenAdapter.getStatusBarHeight().toFloat()
    return with(LocalDensity.current) {
        height / density
    }
}

/**
 * For example, densityDpi 480 gives a density of 3.0, with fontScale copied unchanged.
 */
fun Context.toDensity(): Density {
    // 160 dpi is the baseline density
    return Density(
        density = resources.configuration.densityDpi / 160f,
        fontScale = resources.configuration.fontScale
    )
}
