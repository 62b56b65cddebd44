package com.tencent.qqmusiclite.ui.playlist

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

internal object `ComposableSingletons$RecommendPlaylistCardKt` {
    val cardContent: Function3<BoxScope, Composer, Int, Unit> =
        composableLambdaInstance(-985532271, false) { scope: BoxScope, composer: Composer, it: Int ->
            // Skip when no input changed and the composer allows skipping
            if (((it and 0x51) xor 0x10) == 0 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                // A Box with no children sizes to the parent's minimum constraints, so this fill
                // shows only where the caller sets a size.
                Box(modifier = Modifier.background(Color.Companion.d()))
            }
        } as Function3<BoxScope, Composer, Int, Unit>
}
