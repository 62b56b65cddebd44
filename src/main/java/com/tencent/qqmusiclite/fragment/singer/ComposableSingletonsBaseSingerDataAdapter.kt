/*
 * Two composable lambdas: one draws the load-more indicator, and the other wraps it in AppTheme.
 */
package com.tencent.qqmusiclite.fragment.singer

import androidx.compose.runtime.Composable
import com.tencent.qqmusiclite.ui.theme.AppTheme
import com.tencent.qqmusiclite.ui.widget.LoadingViewLoadMore

val lambda1: @Composable () -> Unit = {
    LoadingViewLoadMore()
}

val lambda2: @Composable () -> Unit = {
    AppTheme {
        lambda1()
    }
}
