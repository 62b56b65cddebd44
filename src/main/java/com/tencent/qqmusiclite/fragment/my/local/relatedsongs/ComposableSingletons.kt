/*
 * Three fixed spacer items for lazy lists, each typed as a LazyItemScope composable so it can be
 * passed straight to item(). Two use fixed dp heights and one reads a dimension resource.
 */
package com.tencent.qqmusiclite.fragment.my.local.relatedsongs

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.dp
import app.res.DimenRes

object ComposableSingletons {

    /**
     * Spacer of fixed 12 dp, not tied to any resource.
     */
    val spacer12Dp: @Composable LazyItemScope.() -> Unit = {
        Spacer(Modifier.height(12.dp))
    }

    val spacer30Dp: @Composable LazyItemScope.() -> Unit = {
        Spacer(Modifier.height(30.dp))
    }

    // Leaves room at the bottom for the mini player bar
    val miniBarSpacer: @Composable LazyItemScope.() -> Unit = {
        Spacer(Modifier.height(dimensionResource(DimenRes.minibar_height_with_bottom_margin)))
    }
}
