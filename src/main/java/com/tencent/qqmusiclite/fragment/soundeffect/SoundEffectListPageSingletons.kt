/*
 * Supplies a composable lazy-list item for the sound effect list page that adds only 30dp of blank
 * space; because it lives in an object, every caller uses the same lambda.
 */
package com.tencent.qqmusiclite.fragment.soundeffect

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

object SoundEffectListPageSingletons {
    val listPageLambda: @Composable LazyItemScope.() -> Unit = {
        //留白
        androidx.compose.foundation.layout.Spacer(
            modifier = Modifier
                .height(30.dp)
        )
    }
}
