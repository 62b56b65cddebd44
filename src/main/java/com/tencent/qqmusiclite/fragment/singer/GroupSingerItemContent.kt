/*
 * Draws the singer at a given row index as a similar-singer item, and gives that singer its own
 * GroupSingerClick handler.
 */
package com.tencent.qqmusiclite.fragment.singer

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.tencent.qqmusic.data.singer.AboutResp

class GroupSingerItemContent(
    private val list: List<AboutResp.SimilarSinger.Singer>,
    private val fragment: AboutSingerFragment,
) {
    @Composable
    operator fun invoke(index: Int) {
        // The index must be inside the list; GroupListContent sets the row count to the list size,
        // so indices 0 to size-1 are valid.
        val singer = list[index]
        fragment.similarSingerItem(Modifier, singer, GroupSingerClick(fragment, singer))
    }
}
