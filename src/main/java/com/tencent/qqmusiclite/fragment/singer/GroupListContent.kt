package com.tencent.qqmusiclite.fragment.singer

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import com.tencent.qqmusic.data.singer.AboutResp

class GroupListContent(
    private val list: AboutResp.GroupList,
    private val fragment: AboutSingerFragment,
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        val singerList = list.singerList
        // Adds one item per singer. With a null key, items are tracked by position, and an empty
        // list renders nothing.
        scope.items(
            count = singerList.size,
            key = null,
            itemContent = composableLambdaInstance(
                -985536724,
                true,
                GroupSingerItemContent(singerList, fragment)
            ) as @Composable LazyItemScope.(Int) -> Unit
        )
    }
}
