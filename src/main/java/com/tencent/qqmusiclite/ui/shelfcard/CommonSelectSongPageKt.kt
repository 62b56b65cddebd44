/*
 * Builds a song multi-select page in Jetpack Compose, with a top bar and a song list above an
 * action bar, plus a reusable icon button for that bar. The caller owns all selection state:
 * commonSelectSongPage and topTitleForOperatorSongs only read the selectedMap set of list indices
 * and report taps through callbacks, so a new set from the caller must trigger recomposition to
 * update ticks, counts and highlights. The isLoading and isEditMode flags choose which bottom
 * buttons exist. showBottom and an empty list put overlays on top of the page.
 */
package com.tencent.qqmusiclite.ui.shelfcard

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ChainStyle
import androidx.constraintlayout.compose.ConstraintLayout
import com.tencent.qqmusic.core.song.SongInfo
import com.tencent.qqmusiccommon.appconfig.Resource
import com.tencent.qqmusiclite.ui.LazyColumn2
import com.tencent.qqmusiclite.ui.songItem
import com.tencent.qqmusiclite.ui.statusBarHeight
import com.tencent.qqmusiclite.ui.widget.NetworkErrorView
import com.tencent.qqmusiclite.R
import com.tencent.qqmusiclite.ui.theme.barBackground
import com.tencent.qqmusiclite.ui.theme.fg1
import com.tencent.qqmusiclite.ui.theme.fg2
import com.tencent.qqmusiclite.ui.theme.fg3
import com.tencent.qqmusiclite.ui.theme.iconTint
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import com.tencent.qqmusiclite.ui.Loading

/**
 * Icon above a label, clickable without ripple.
 */
@Composable
fun bottomButton(
    modifier: Modifier = Modifier,
    icon: Int,
    text: String,
    onClick: () -> Unit,
    textColor: Color = MaterialTheme.colors.fg3
) {
    // The interaction source is remembered so the same instance survives recomposition. Passing a
    // null indication means a tap shows no visual feedback and only calls onClick.
    Column(
        modifier = modifier
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null
            ) {
                onClick()
            }
            .wrapContentWidth(Alignment.CenterHorizontally)
            .wrapContentHeight()
    ) {
        // The 30 dp box minus 2 dp padding on each side leaves a 26 dp icon. The tint is applied
        // to every icon, so callers pass a different drawable, not a colour, to mark a highlighted
        // state.
        Image(
            imageVector = ImageVector.vectorResource(id = icon),
            contentDescription = "",
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .size(30.dp)
                .padding(2.dp),
            colorFilter = ColorFilter.tint(MaterialTheme.colors.iconTint)
        )
        // Only the label colour comes from the caller. It defaults to fg3, the un-highlighted
        // colour used by the page's action bar.
        Text(
            text = text,
            modifier = Modifier.align(Alignment.CenterHorizontally),
            color = textColor,
            fontSize = 13.sp
        )
    }
}

/**
 * Shows a header with the song count, one checkable row per song, and an action bar. An error view
 * or loading indicator is layered over them when showBottom is set or there are no songs. Taps go
 * back out through itemSelected(index), deleteClick, downloadClick, addClick and emptyClick. The
 * page changes no state of its own.
 */
@Composable
fun commonSelectSongPage(
    isLoading: Boolean = false,
    isEditMode: Boolean = true,
    data: List<SongInfo>?,
    itemSelected: (Int) -> Unit,
    selectedMap: Set<Int>,
    deleteClick: () -> Unit,
    downloadClick: () -> Unit = {},
    addClick: () -> Unit,
    selectList: List<Long> = emptyList(),
    showBottom: Boolean = false,// NetWorkError是否显示，默认不显示
    emptyClick: () -> Unit = {},// NetWorkError点击Callback
    isSelectAll: Boolean = false
) {
    // In the light theme the background fades from 4% black to fg1 over the first 40 px, giving a
    // faint shade under the top bar. The dark theme sets endY to 0.
    Box(
        modifier = Modifier
            .fillMaxHeight()
            .fillMaxWidth()
            .background(
                Brush.verticalGradient(
                    listOf(
                        Color(0f, 0f, 0f, 0.04f),
                        MaterialTheme.colors.fg1
                    ), endY = if (MaterialTheme.colors.isLight) 40f else 0f
                )
            ),
        contentAlignment = Alignment.BottomCenter
    ) {
        // The list is the only weighted child, so it takes whatever height the divider, action bar
        // and spacer leave. The value 481 matters only in being non-zero.
        Column(
            modifier = Modifier.align(Alignment.Center)
        ) {

            // With null data no list is composed at all, and the divider and overlays below still
            // render.
            data?.let { songs ->
                LazyColumn2(
                    modifier = Modifier.weight(481f),
                    titleInSmallViewUpItemNum = 1
                ) {
                    item {
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .wrapContentHeight(Alignment.Top)
                                .padding(horizontal = 18.dp)
                                .padding(top = 20.dp),
                            verticalAlignment = Alignment.CenterVertically,
                            horizontalArrangement = Arrangement.Start
                        ) {
                            // The song count is both the plural quantity and the format argument.
                            // For 12 songs, the plural form for 12 is chosen and filled with 12.
                            Text(
                                text = Resource.getQuantityString(
                                    R.plurals.qq_music_all_songs_count,
                                    data?.size ?: 0, data?.size ?: 0
                                ),
                                fontSize = 14.sp,
                                color = MaterialTheme.colors.fg2
                            )
                        }
                    }

                    // Selection is tracked by list position: itemSelected and selectedMap use the
                    // index. If the list is reordered or shrunk, the caller's selectedMap has to be
                    // rebuilt to keep the ticks on the right songs.
                    for (index in songs.indices) {
                        // The element and index are read inside the loop body, so each row's
                        // lambda captures its own index rather than a shared counter.
                        val item = songs[index]
                        item {
                            // Every row is drawn with selected = true. Its tick comes only from
                            // selectedMap, and any event from the row, whatever its arguments, is
                            // reported as a toggle of this index.
                            songItem(
                                song = item,
                                onEvent = { _, _ ->
                                    itemSelected(index)
                                },
                                selected = true,
                                checked = selectedMap.contains(index),
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .height(59.dp),
                            )
                        }
                    }
                }
            }


            Divider(
                modifier = Modifier.fillMaxWidth(),
                color = MaterialTheme.colors.fg2.copy(alpha = 0.05f)
            )
            // An empty list drops the action bar and its 30 dp spacer, leaving just the divider
            // under the empty-state overlay.
            if (data?.size != 0) {
                ConstraintLayout(
                    modifier = Modifier
                        .padding(horizontal = 18.dp)
                        .fillMaxWidth()
                ) {
                    // Three references are always created, but only the ones whose buttons are
                    // composed below are put into a chain.
                    val (deleteRef, downloadRef, addRef) = createRefs()
                    // The chain must list exactly the buttons that the conditions further down
                    // compose. With isLoading and isEditMode both true there are delete, download
                    // and add. With isLoading only there are delete and add. With isEditMode only
                    // there are download and add. With neither, add stands alone.
                    if (isLoading) {
                        if (isEditMode) {
                            createHorizontalChain(
                                deleteRef,
                                downloadRef,
                                addRef,
                                chainStyle = ChainStyle.Spread
                            )
                        } else {
                            createHorizontalChain(
                                deleteRef,
                                addRef,
                                chainStyle = ChainStyle.Spread
                            )
                        }
                    } else if (isEditMode) {
                        createHorizontalChain(
                            downloadRef,
                            addRef,
                            chainStyle = ChainStyle.Spread
                        )
                    } else {
                        // A spread chain of one element centres the add button horizontally within
                        // the padded bar.
                        createHorizontalChain(
                            addRef,
                            chainStyle = ChainStyle.Spread
                        )
                    }
                    if (isLoading) {
                        // Delete is composed only under isLoading, matching the chains above. Like
                        // the other two buttons, it switches to its highlight drawable and to fg2
                        // text once any song is selected, and uses fg3 otherwise.
                        bottomButton(
                            modifier = Modifier.constrainAs(deleteRef) {
                                // Each button hangs 10 dp below the top of the bar. No bottom link
                                // is set, so the bar's height comes from the button content plus
                                // this offset.
                                top.linkTo(parent.top, 10.dp)
                            },
                            icon = if (selectedMap.isNotEmpty()) R.drawable.ic_delete_highlight else R.drawable.ic_delete,
                            text = stringResource(R.string.delete),
                            onClick = { deleteClick() },
                            textColor = if (selectedMap.isNotEmpty()) MaterialTheme.colors.fg2 else MaterialTheme.colors.fg3
                        )
                    }
                    if (isEditMode) {
                        bottomButton(
                            modifier = Modifier.constrainAs(downloadRef) {
                                top.linkTo(parent.top, 10.dp)
                            },
                            icon = if (selectedMap.isNotEmpty()) R.drawable.ic_download_highlight else R.drawable.ic_download,
                            text = stringResource(R.string.local_context_menu_download),
                            onClick = { downloadClick() },
                            textColor = if (selectedMap.isNotEmpty()) MaterialTheme.colors.fg2 else MaterialTheme.colors.fg3
                        )
                    }

                    // Add has no condition, so it is composed whenever the bar is, even with
                    // nothing selected. Its callback gets no argument, and the caller decides what
                    // an empty selection means.
                    bottomButton(
                        modifier = Modifier.constrainAs(addRef) {
                            top.linkTo(parent.top, 10.dp)
                        },
                        icon = if (selectedMap.isNotEmpty()) R.drawable.ic_add_highlight else R.drawable.ic_add,
                        text = stringResource(R.string.qq_music_song_add),
                        onClick = { addClick() },
                        textColor = if (selectedMap.isNotEmpty()) MaterialTheme.colors.fg2 else MaterialTheme.colors.fg3
                    )
                }
                Spacer(
                    modifier = Modifier.height(30.dp)
                )
            }
        }
        // These overlays are declared after the column in the Box, so they are drawn above the
        // list and bar. The network error view takes precedence over the empty state.
        if (showBottom) {
            // 网络异常等情况
            BoxWithConstraints(
                Modifier.align(Alignment.Center)
            ) {
                NetworkErrorView(
                    onClick = emptyClick
                )
            }

        } else {
            // Both a null list and an empty list lead to the loading content here.
            if (data == null || data.isEmpty()) {
                // 没有歌曲的空页面
                BoxWithConstraints(
                    Modifier.align(Alignment.Center)
                ) {
                    // The BoxWithConstraints scope is passed explicitly as the receiver of the
                    // stored lambda.
                    `ComposableSingletons$CommonSelectSongPageKt`.loadingContent(this)
                }

            }
        }


    }
}

/**
 * Top bar for the selection page, with a select-all toggle on the left, a title or selected count
 * in the middle, and a close action on the right. Like the page, it only reads selectedMap and
 * reports taps.
 */
@Composable
fun topTitleForOperatorSongs(
    onPageClosed: () -> Unit,
    isEditMode: Boolean,
    invertSelectAllSong: () -> Unit,
    selectedMap: Set<Int>
) {
    val topPadding = statusBarHeight()
    // The background is applied before the status-bar padding, so it also paints behind the status
    // bar. The total height is the status bar height plus 43 dp, and the 18 dp side padding
    // applies only inside that 43 dp row.
    ConstraintLayout(
        modifier = Modifier
            .fillMaxWidth()
            .background(
                color = MaterialTheme.colors.barBackground,
            )
            .padding(top = topPadding)
            .height(43.dp)
            .padding(horizontal = 18.dp),
    ) {
        val (leftRef, centerRef, rightRef) = createRefs()
        // SpreadInside pins the first and last texts to the padded edges and centres the title in
        // the space left between them.
        createHorizontalChain(
            leftRef,
            centerRef,
            rightRef,
            chainStyle = ChainStyle.SpreadInside
        )

        // isEditMode picks which of the two label strings is shown. The tap always calls
        // invertSelectAllSong, and the caller decides what select-all means for the current state.
        Text(
            text = stringResource(
                if (isEditMode) {
                    R.string.music_list_edit_download_head_no
                } else {
                    R.string.music_list_edit_download_head
                }
            ),
            color = MaterialTheme.colors.fg3,
            fontSize = 14.sp,
            modifier = Modifier
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null
                ) {
                    invertSelectAllSong()
                }
                .constrainAs(leftRef) {
                    centerVerticallyTo(parent)
                }
        )
        var title = stringResource(R.string.music_list_operator)
        // With, say, 3 songs selected, the default title is replaced by the plural string for 3,
        // formatted with 3. With none selected, the plain title stays.
        if (selectedMap.isNotEmpty()) {
            title = Resource.getQuantityString(
                R.plurals.qq_music_list_select_count,
                selectedMap.size,
                selectedMap.size
            )
        }
        Text(
            text = title,
            modifier = Modifier.constrainAs(centerRef) {
                centerVerticallyTo(parent)
            },
            style = TextStyle(
                fontSize = 17.sp,
                color = MaterialTheme.colors.fg2,
                fontWeight = FontWeight.Medium
            ),
        )
        // Closing only calls onPageClosed and leaves selection state to the caller.
        Text(
            text = stringResource(R.string.back_close_txt),
            fontSize = 14.sp,
            color = MaterialTheme.colors.fg3,
            modifier = Modifier
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null
                ) {
                    onPageClosed()
                }
                .constrainAs(rightRef) {
                    centerVerticallyTo(parent)
                }
        )
    }

}


/**
 * Holds the composable lambda that the page shows in its empty state. It is created once here and
 * reused on every composition instead of being rebuilt inline.
 */
object `ComposableSingletons$CommonSelectSongPageKt` {

    /**
     * The receiver is BoxWithConstraintsScope, so the lambda can only be called inside a
     * BoxWithConstraints block, as the page does. It draws nothing but the Loading composable.
     */
    val loadingContent: @Composable BoxWithConstraintsScope.() -> Unit = {
        Loading()
    }
}
