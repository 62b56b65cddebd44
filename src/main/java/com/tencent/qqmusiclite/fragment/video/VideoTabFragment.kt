/*
 * Shows one video category as a paged list of shelves. VideoTabFragment resolves its Tag from the
 * "tag" argument in onCreate. It then hosts ShowTab inside AppTheme, with LocalDimens built from
 * the current resource configuration. ShowTab pulls shelves through a Pager over VideoPagingSource
 * and passes card clicks back to handleEvent.
 */
package com.tencent.qqmusiclite.fragment.video

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.material.Text
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.platform.ComposeView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import app.res.ScreenDimens
import h.o.r.p0.shelf.Card
import app.player.event.PlayEvent2
import app.music.video.Tag
import app.music.video.TagCatalog
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiclite.LocalDimens
import com.tencent.qqmusiclite.ui.theme.AppTheme
import com.tencent.qqmusictv.player.core.MvInfo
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
import com.tencent.qqmusiclite.data.repo.video.VideoPagingSource
import androidx.compose.ui.unit.dp
import com.tencent.qqmusiclite.ui.shelfcard.Shelf
import com.tencent.qqmusiclite.ui.shelfcard.ShelfDivider

class VideoTabFragment : Fragment() {
    /**
     * This stays null when the fragment has no arguments, and in that case the page shows only the
     * "NO TAG" text.
     */
    var tabSource: Tag? = null
    companion object {
        fun newInstance(tag: Int)= VideoTabFragment().also {
            it.arguments = bundleOf("tag" to tag)
        }
    }

    /**
     * Logs the action of each clicked card and returns early unless it is a
     * PlayEvent2.SongDetailsEvent. For that event it builds a one-item MvInfo list.
     */
    fun handleEvent(card: Card) {
        MLog.i("VideoTab", "Video: ${card.action}")
        val evt = card.action as? PlayEvent2.SongDetailsEvent ?: return
        val source =  ArrayList<MvInfo>().also {
            it.add(MvInfo(evt.vid,evt.title,evt.singer))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // getInt yields 0 when the key is absent, so a bundle without "tag" falls back to
            // TagCatalog index 0.
            it.getInt("tag").let {
                tabSource = TagCatalog.getTag(it)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        MLog.i("VideoTab", "onCreateView")

        return ComposeView(requireContext()).apply {
            setContent {
                AppTheme {
                    tabSource?.let {
                        // The dimensions are built from the configuration at composition time and
                        // are read by ShowTab through LocalDimens.current.
                        val value = requireContext().resources.configuration
                        CompositionLocalProvider(LocalDimens provides ScreenDimens(value)) {
                            ShowTab(it) { card -> handleEvent(card) }
                        }
                    } ?: Text("NO TAG")
                }
            }
        }
    }
}

/**
 * Renders the shelves of one tag and forwards onItemClick, which may be null, to every Shelf.
 */
@Composable
fun ShowTab(tag: Tag,
            onItemClick: ((Card) -> Unit)? = null,
) {

    // 每次创建新的 PagingSource，tag 变化时重新生成工厂
    val pager = remember(tag) { Pager(
        config = PagingConfig(
            pageSize = 2,
            prefetchDistance = 2,
            enablePlaceholders = false,
            initialLoadSize = 2
        ),
        pagingSourceFactory = { VideoPagingSource(tag) },
    ).flow }

    // Padding is applied to start, top and end only, so the bottom content padding is zero.
    val paddingValue = LocalDimens.current.dp16().dp
    // itemCount grows as pages of two shelves arrive. With the prefetch distance of two, once two
    // shelves are loaded, reading index 0 is already within two of the end, so the next page is
    // requested right away.
    val lazyPagingItems = pager.collectAsLazyPagingItems()
    LazyColumn(
        contentPadding = PaddingValues(start = paddingValue, top = paddingValue, end = paddingValue),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        items(count = lazyPagingItems.itemCount) { index ->
            val shelf = lazyPagingItems[index]
            // A slot that is not loaded yet emits nothing, not even a divider.
            if (shelf != null) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Shelf(shelf, onCardClick = onItemClick)
                }
                // Every shelf, including the last one, is followed by a divider.
                ShelfDivider()
            }
        }
    }

}
