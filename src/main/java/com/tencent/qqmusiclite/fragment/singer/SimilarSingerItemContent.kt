/*
 * Draws one similar singer through the fragment's shared item composable, with a click that
 * navigates to that singer.
 */
package com.tencent.qqmusiclite.fragment.singer

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.tencent.qqmusic.data.singer.AboutResp

class SimilarSingerItemContent(
    private val fragment: AboutSingerFragment,
    private val singer: AboutResp.SimilarSinger.Singer?,
) {
    @Composable
    operator fun invoke() {
        // Adds 15 dp of bottom padding, whereas group rows pass a bare Modifier to the same item
        // composable.
        fragment.similarSingerItem(
            Modifier.padding(bottom = 15.dp),
            singer,
            SimilarSingerClick(fragment, singer),
        )
    }
}
