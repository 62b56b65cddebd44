/*
 * Holds a Compose content lambda, scoped to BoxWithConstraintsScope, that draws only the Loading
 * indicator with a plain Modifier.
 */
package com.tencent.qqmusiclite.fragment.newsong

import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.tencent.qqmusiclite.ui.Loading

object NewSongPublishFragmentContent {
    val content: @Composable BoxWithConstraintsScope.() -> Unit = {
        Loading(Modifier)
    }
}
