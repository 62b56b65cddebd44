/*
 * Holds one composable lambda for lazy-list item content that emits just a 10 dp high Spacer; as a
 * val in an object, every caller shares that instance.
 */
package com.tencent.qqmusiclite.fragment.radio

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Suppress("ClassName")
internal object ComposableSingletons_RadioDetailFragmentKt {
    val `lambda-1`: @Composable LazyItemScope.() -> Unit = {
        Spacer(modifier = Modifier.height(10.dp))
    }
}
