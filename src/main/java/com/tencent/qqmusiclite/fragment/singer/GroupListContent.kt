/*
 * Adds one lazy-list row for each singer in a group, and draws each row through
 * GroupSingerItemContent with that group's list and fragment.
 */
package com.tencent.qqmusiclite.fragment.singer

import androidx.compose.foundation.lazy.LazyListScope
import com.tencent.qqmusic.data.singer.AboutResp

class GroupListContent(
    private val list: AboutResp.GroupList,
    private val fragment: AboutSingerFragment,
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        // A null singer list adds no rows at all, and an empty list adds zero rows.
        val singerList = list.singerList ?: return
        val itemContent = GroupSingerItemContent(singerList, fragment)
        // With a null key, the lazy list falls back to keying each row by its position.
        scope.items(
            count = singerList.size,
            key = null,
        ) { index -> itemContent(index) }
    }
}
