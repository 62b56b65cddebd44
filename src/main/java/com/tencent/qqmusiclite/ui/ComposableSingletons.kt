/*
 * Holds two singleton composable lambdas. Each one draws a full-width, light-gray Divider clipped
 * to 2.dp rounded corners inside an AnimatedVisibilityScope. Each object wraps its private content
 * block with composableLambdaInstance under its own fixed integer key, with tracked set to false.
 * It casts the result to Function3 over the scope, a Composer and an Int, so callers can invoke it
 * directly.
 */
package com.tencent.qqmusiclite.ui

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

internal object ComposableSingletons_LazyColumnForTopListKt {

    // Divider shown inside an AnimatedVisibility block
    private val content: @Composable AnimatedVisibilityScope.() -> Unit = {
        Divider(
            modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(2.dp)),
            color = Color.LightGray
        )
    }

    /**
     * The lambda is built once, when the object is initialised, so every use shares this one
     * instance.
     */
    @Suppress("UNCHECKED_CAST")
    val lambda = composableLambdaInstance(
        key = -985538364,
        tracked = false,
        block = content
    ) as Function3<AnimatedVisibilityScope, Composer, Int, Unit>
}

internal object ComposableSingletons_LazyColumn2Kt {

    // Divider shown inside an AnimatedVisibility block
    private val content: @Composable AnimatedVisibilityScope.() -> Unit = {
        Divider(
            modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(2.dp)),
            color = Color.LightGray
        )
    }

    /**
     * Same divider as the other object, but registered under a different key, -985538409 rather
     * than -985538364.
     */
    @Suppress("UNCHECKED_CAST")
    val lambda = composableLambdaInstance(
        key = -985538409,
        tracked = false,
        block = content
    ) as Function3<AnimatedVisibilityScope, Composer, Int, Unit>
}
