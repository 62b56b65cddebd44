/*
 * Shows the full-screen loading widget with a fixed hint text and no other settings.
 */
package com.tencent.qqmusiclite.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.tencent.qqmusiclite.ui.widget.LoadingViewFullScreen

@Composable
fun Loading(
    modifier: Modifier = Modifier
) {
    LoadingViewFullScreen(
        hintText = "正在载入"
    )
}
