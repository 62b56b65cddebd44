/*
 * Three top-level composable lambdas that each fill their BoxScope with a plain grey Box; being
 * top-level values, each is created once and the same instance is shared by every caller.
 */
package com.tencent.qqmusiclite.ui.shelfcard.cards

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

// Grey placeholder boxes drawn inside a CoilImage slot of the shelf cards.
internal val bannerContent: @Composable BoxScope.() -> Unit = {
    Box(Modifier.background(Color.Gray))
}

internal val categoryContent: @Composable BoxScope.() -> Unit = {
    Box(Modifier.background(Color.Gray))
}

internal val smallContent: @Composable BoxScope.() -> Unit = {
    Box(Modifier.background(Color.Gray))
}
