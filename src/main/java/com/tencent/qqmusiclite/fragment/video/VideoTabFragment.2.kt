package com.tencent.qqmusiclite.fragment.video

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.compose.collectAsLazyPagingItems
import androidx.paging.compose.items
import h.o.r.p0.shelf.Card
import app.music.video.Tag
import com.tencent.qqmusiclite.LocalDimens
import com.tencent.qqmusiclite.data.repo.video.VideoPagingSource
import com.tencent.qqmusiclite.ui.shelfcard.ShelfItem
import com.tencent.qqmusiclite.ui.shelfcard.horizontalDivider

/**
 * Shows one paged list of shelves for the given tag. Clicks on a shelf card go to onItemClick,
 * which may be null.
 */
@Composable
fun ShowTab(tag: Tag,
            onItemClick: ((Card) -> Unit)? = null,
) {

    // 每次创建新的 PagingSource，tag 变化时重新生成工厂
    val pager = Pager(
        config = PagingConfig(
            pageSize = 2,
            prefetchDistance = 2,
            enablePlaceholders = false,
            initialLoadSize = 2
        ),
        pagingSourceFactory = remember(tag) { { VideoPagingSource(tag) } },
    )

    val paddingValue = LocalDimens.current.spacing_large()
    // Shelves load two at a time, starting with two. The next page is requested when the list
    // comes within two items of its end.
    val lazyPagingItems = pager.flow.collectAsLazyPagingItems()
    LazyColumn(
        contentPadding = PaddingValues(start = paddingValue, top = paddingValue, end = paddingValue),
        horizontalAlignment = Alignment.f()
    ) {
        // Null entries are skipped, so no row and no divider is drawn for them.
        items(lazyPagingItems) { shelf ->
            if (shelf != null) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.e(),
                    verticalAlignment = Alignment.k()
                ) {
                    ShelfItem(shelf, onClick = onItemClick)
                }
                // Every shelf row is followed by a divider, including the last one.
                horizontalDivider()
            }
        }
    }

}
