/*
 * Holds a fixed content lambda that shows the shared Loading view inside a
 * BoxWithConstraintsScope.
 */
package com.tencent.qqmusiclite.ui.shelfcard

import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.runtime.Composable
import com.tencent.qqmusiclite.ui.Loading

object ComposableSingletons_CommonSelectMVPageKt {

    val loadingContent: @Composable BoxWithConstraintsScope.() -> Unit = {
        Loading()
    }
}
