/*
 * Renders a top-list screen in Compose from a TopListViewModel. It observes the view model's
 * LiveData for the groups, the playlist state and the playing flag, then shows either a retry
 * view, a loading view or a lazy column. The first group becomes full-width detail cards, while
 * each later group is split by chunkTopListItems into rows of square cards. A card is marked as
 * playing when the playlist type is 6, the ids match and playback is on. Clicks go to the caller's
 * handler, audioPlay and reload lambdas.
 */
package com.tencent.qqmusiclite.fragment.home

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.height
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper
import com.tencent.qqmusiclite.LocalDimens
import com.tencent.qqmusiclite.ui.LazyColumnWithExpo
import com.tencent.qqmusiclite.ui.Loading
import com.tencent.qqmusiclite.ui.TitleText
import com.tencent.qqmusiclite.ui.cardWidth
import com.tencent.qqmusiclite.ui.horizontalPadding
import com.tencent.qqmusiclite.ui.spacing
import com.tencent.qqmusiclite.ui.topListHeight
import com.tencent.qqmusiclite.ui.shelfcard.cards.CardDivider
import com.tencent.qqmusiclite.ui.toplist.TopListDetailCard
import com.tencent.qqmusiclite.ui.toplist.TopListSquareCard
import com.tencent.qqmusiclite.ui.widget.NetworkErrorView

import app.data.entity.SongEntry
import app.data.entity.TopListGroup
import app.data.entity.TopListGroup.TopList
import h.o.r.home.toplist.TopListViewModel
import app.res.ScreenDimens
import app.ui.style.accentColor

/**
 * Any change in the three observed LiveData values triggers recomposition, which rebuilds the
 * items and recomputes which card is marked as playing.
 */
@Composable
fun TopListNew(
    vm: TopListViewModel,
    handler: (TopList) -> Unit,
    audioPlay: ((List<SongEntry>, Long) -> Unit)? = null,
    reload: (() -> Unit)? = null,
) {
    // The initial value is null, so groups stays null until the view model posts a first value,
    // and the UI takes the Loading branch until then.
    val topLists by vm.topList.observeAsState(initial = null)
    val playlistState by vm.playlistState.observeAsState()
    val playing by vm.playingState.observeAsState()
    // Copied into a local val so the null check below can smart-cast it; a delegated local
    // property cannot be smart-cast.
    val groups = topLists

    val horizontalPadding = LocalDimens.current.horizontalPadding
    // This check runs first, so an error shows the retry view even when groups are already loaded;
    // the retry calls vm.loadTopList.
    if (vm.isErrorState) {
        Column(
            Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            NetworkErrorView(onClick = { vm.loadTopList() })
        }
    } else if (groups == null || !vm.isLoading) {
        Column(
            Modifier
                .fillMaxSize()
                .background(color = MaterialTheme.colors.accentColor),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Loading()
        }
    } else {
        val spacing = LocalDimens.current.spacing
        val cardWith = LocalDimens.current.cardWidth
        val cardHeight = LocalDimens.current.topListHeight
        val squareWidth = LocalDimens.current.squareCardWidth
        // An empty group list draws nothing here, neither a loader nor a list.
        if (groups.isNotEmpty()) {
            LazyColumnWithExpo(
                modifier = Modifier
                    .background(color = MaterialTheme.colors.accentColor)
                    .padding(start = horizontalPadding, end = horizontalPadding, bottom = 34.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                item(key = "title_0") {
                    TitleText(groups[0].name, 0.dp, 20.dp, 13.dp)
                }
                // Lists in the first group whose id is in this set get no item at all.
                val unSquareList = listOf(34L, 23L, 75L, 76L, 77L, 201L, 301L)
                // Keys use the index in the full list, so skipped ids leave gaps in the keys, such
                // as row_0_0 then row_0_2 when index 1 is skipped, but keys stay unique.
                groups[0].topList.forEachIndexed { i, topList ->
                    if (!unSquareList.contains(topList.id.toLong())) {
                        // All three tests must pass. When playlistState is null, the type test is
                        // false and -1 is passed as the id. Playing must be exactly true, so a
                        // null value counts as false.
                        val atPlaying = playlistState?.playListType == 6 &&
                            matchesPlayListId(playlistState?.playListTypeId ?: -1L, topList.id.toLong()) && playing == true
                        MLog.d(
                            "TopListForEach",
                            "playListId: ${playlistState?.playListTypeId}, " +
                                "topListId: ${topList.id}, playing: $atPlaying, " +
                                "musicPlaying: ${MusicPlayerHelper.getInstance().isPlaying}"
                        )
                        item(key = "row_0_" + i) {
                            // The height is the card height plus spacing, and the same spacing is
                            // taken back as bottom padding, so the gap between cards lies inside
                            // each item.
                            TopListDetailCard(
                                topList = topList,
                                selected = atPlaying,
                                modifier = Modifier
                                    .height(cardHeight + spacing)
                                    .padding(bottom = spacing),
                                handler = handler,
                                onSongsClick = audioPlay,
                                onCoverClick = reload,
                                showFancyTop = false
                            )
                        }
                    }
                }
                // Starts at 1 because group 0 was already drawn above as detail cards.
                if (groups.size > 1) {
                    (1 until groups.size).forEach { groupIndex ->
                        val chunkedList = groups[groupIndex].chunkTopListItems(3)
                        item(key = "title_" + groupIndex) {
                            // groupIndex is at least 1 in this loop, so the top margin used is
                            // 28.dp.
                            TitleText(groups[groupIndex].name, 0.dp, if (groupIndex == 0) 17.dp else 28.dp, 13.dp)
                        }
                        chunkedList.forEachIndexed { index, list ->
                            item(key = "row_${groupIndex}_$index") {
                                Row(
                                    modifier = Modifier.fillMaxWidth(),
                                    verticalAlignment = Alignment.CenterVertically
                                ) {
                                    // Unlike the first group, this match uses plain equality, so
                                    // ids 27 and 427 do not match each other here.
                                    list.forEachIndexed { i, topList ->
                                        val atPlaying = playlistState?.playListType == 6 &&
                                            playlistState?.playListTypeId == topList.id.toLong() && playing == true
                                        MLog.d(
                                            "TopListForEach",
                                            "playListId: ${playlistState?.playListTypeId}, " +
                                                "topListId: ${topList.id}, playing: $atPlaying"
                                        )
                                        TopListSquareCard(
                                            data = topList,
                                            isPlaying = atPlaying,
                                            modifier = Modifier.width(squareWidth),
                                            handler = handler,
                                            onItemClick = audioPlay,
                                            onPlayClick = reload,
                                        )
                                        // Vertical dividers go only between cards: a row of 3 gets
                                        // 2, and a last row of 1 gets none.
                                        if (i != list.size - 1)
                                            CardDivider()
                                    }
                                }
                                // A horizontal divider follows every row of the group except its
                                // last.
                                if (index != chunkedList.size - 1)
                                    CardDivider(vertical = false)
                            }
                        }
                    }
                }
                // A trailing item that adds 16.dp below the last row, on top of the 34.dp bottom
                // padding.
                item(key = "space") {
                    Spacer(Modifier.height(16.dp))
                }
            }
        }
    }
}

// Ids 27 and 427 are treated as the same top list.
fun matchesPlayListId(playListId: Long, topListId: Long): Boolean {
    // Either of the two ids matches either one: 427 against 27 gives true, and 27 against 28 gives
    // false.
    if (playListId == 27L || playListId == 427L) {
        return topListId == 27L || topListId == 427L
    } else if (playListId == topListId) {
        return true
    }
    return false
}

/**
 * Splits topList in order into consecutive lists of chunkSize, where the last one may be shorter,
 * and an empty topList gives an empty result. A chunkSize below 1 never equals the growing size,
 * so all items end up in one list.
 */
fun TopListGroup.chunkTopListItems(
    chunkSize: Int
): List<List<TopListGroup.TopList>> {
    val all = mutableListOf<List<TopListGroup.TopList>>()
    var singlePageItem = mutableListOf<TopListGroup.TopList>()
    topList.forEach { item ->
        singlePageItem.add(item)
        if (singlePageItem.size == chunkSize) {
            all.add(singlePageItem)
            // A new list is created instead of clearing the old one, because the finished list is
            // already stored in all.
            singlePageItem = mutableListOf<TopListGroup.TopList>()
        }
    }
    // Adds the leftover partial chunk, for example one item when there are 7 items; it is skipped
    // when the count divides evenly, so no empty row is produced.
    if (singlePageItem.isNotEmpty()) {
        all.add(singlePageItem)
    }
    return all
}

/**
 * Width of one square card in the rows of three on the top list page.
 */
private val ScreenDimens.squareCardWidth: Dp
    get() = dp106Point5().dp
