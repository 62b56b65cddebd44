package com.tencent.qqmusiclite.ui.purchase

import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import com.tencent.qqmusiclite.ui.Loading

internal object `ComposableSingletons$PurchaseAlbumsPageKt` {
    val loadingContent: Function3<BoxWithConstraintsScope, Composer, Int, Unit> =
        composableLambdaInstance(-985538263, false) { scope: BoxWithConstraintsScope, composer: Composer, it: Int ->
            // Skip when no input changed and the composer allows skipping
            if (((it and 0x51) xor 0x10) == 0 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                // The BoxWithConstraints scope is never read, so neither available size nor
                // arguments affect what is emitted here.
                Loading()
            }
        } as Function3<BoxWithConstraintsScope, Composer, Int, Unit>
}
