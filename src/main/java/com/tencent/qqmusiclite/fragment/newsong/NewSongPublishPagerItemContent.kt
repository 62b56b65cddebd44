/*
 * Provides a lazy-list item lambda that emits only a Spacer sized 70 dp in both width and height,
 * giving a fixed block of empty space as a list item.
 */
package com.tencent.qqmusiclite.fragment.newsong

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

object NewSongPublishPagerItemContent {
    val content: @Composable LazyItemScope.() -> Unit = {
        Spacer(modifier = Modifier.size(70.dp))
    }
}
