/*
 * Keeps one fixed lambda that shows the Loading indicator inside a BoxWithConstraints scope.
 */
package com.tencent.qqmusiclite.ui.purchase

import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.runtime.Composable
import com.tencent.qqmusiclite.ui.Loading

internal object ComposableSingletons_PurchaseAlbumsPageKt {
    val loadingContent: @Composable BoxWithConstraintsScope.() -> Unit = { Loading() }
}
