/*
 * Holds one reusable lazy-list item lambda that draws a transparent 36 dp tall divider, which
 * shows up only as blank vertical space between items.
 */
package com.tencent.qqmusiclite.fragment.home

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

internal object ComposableSingletons {

    // Divider item of the top list
    val lambda1: @Composable LazyItemScope.() -> Unit = {
        Divider(
            modifier = Modifier.height(36.dp),
            color = Color.Transparent
        )
    }
}
