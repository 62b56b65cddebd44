/*
 * Provides one reusable lambda that a lazy list adds as an item to leave a fixed blank gap.
 */
package com.tencent.qqmusiclite.ui.settings

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * As an object, its lambda is built once, and every list that adds it shares that same instance.
 */
internal object ComposableSingletons_ChooseQualityFragmentKt {
    /**
     * A full-width 67.5 dp gap as a list item.
     */
    val spacerLambda: @Composable LazyItemScope.() -> Unit = {
        Spacer(Modifier.fillMaxWidth().height(67.5.dp))
    }
}
