package com.tencent.qqmusiclite.ui.shelfcard

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

object `ComposableSingletons$NativeSongPageKt` {

    /**
     * Held in an object so every composition reuses one lambda; the 65dp height is fixed.
     */
    val bottomSpacerItem: @Composable LazyItemScope.() -> Unit = {
        Spacer(Modifier.height(65.dp))
    }
}
