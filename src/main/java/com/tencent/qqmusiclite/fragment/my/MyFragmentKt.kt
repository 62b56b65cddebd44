/*
 * Builds the "My" page in Compose. The page has a title row with a settings icon, a search box
 * that slides out of view as the list scrolls, and a lazy list. The list shows created folders and
 * an import row, plus collected folders when the user is logged in. MyScreen reads the view
 * model's user state, folder lists and dialogState, and hands the onClick and onPlaylist callbacks
 * down to the row composables. A remembered MutableTransitionState is shared by two parts: the
 * nested-scroll connection and the scroll-to-top effect both write it, and a transition reads it
 * to animate the search box offset. Top-level helpers toggle set membership, start playback of a
 * folder's songs and open the video player for a song's MV.
 */
package com.tencent.qqmusiclite.fragment.my

import android.util.Log
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.core.animateDp
import androidx.compose.animation.core.updateTransition
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.fragment.app.Fragment
import com.tencent.qqmusiclite.R
import h.o.r.j0.favor.PlayAllBean
import com.tencent.qqmusiclite.theme.color.iconBackground
import com.tencent.qqmusiclite.ui.theme.pageBackground
import app.ui.style.textPrimary
import com.tencent.qqmusic.core.song.SongInfo
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccommon.util.music.MusicUtil
import com.tencent.qqmusiclite.LocalDimens
import com.tencent.qqmusiclite.manager.LoginState
import com.tencent.qqmusiclite.ui.HDivider
import com.tencent.qqmusiclite.ui.VDivider
import com.tencent.qqmusiclite.ui.search.SearchBox
import com.tencent.qqmusiclite.video.VideoPlayerActivity

/**
 * Column children draw in order, but the title row and the 12dp divider have zIndex 1. So the
 * search box, which lives in the later Box, passes beneath them when it is offset upward.
 */
@Composable
fun MyScreen(
    vm: MyViewModel,
    onClick: (Int) -> Unit,
    onPlaylist: (Long) -> Unit
) {
    // The State holder itself is kept so it can be passed to MyScreenQQMusicItem, while the
    // delegated userState is read here to decide whether the favorites section is shown.
    val userStateHolder = vm.userState.observeAsState()
    val userState by userStateHolder
    // Both counts are read during composition and pick the empty or populated branches of the list
    // below.
    val createdCount = vm.createdFolderList.size
    val collectedCount = vm.collectFolderList.size
    val dimens = LocalDimens.current
    // The page's side margin, 16dp scaled to the screen width.
    val height = dimens.dp16().dp
    // Used as the height of the final spacer, so the list can scroll its last row clear of that
    // bottom area.
    val bottomPadding = dimensionResource(R.dimen.navigation_view_and_minibar)
    val listState = rememberLazyListState()
    Column(
        modifier = Modifier
            .fillMaxHeight()
            .background(MaterialTheme.colors.pageBackground)
    ) {
        VDivider(11.dp)
        ConstraintLayout(
            modifier = Modifier
                .fillMaxWidth()
                .height(30.dp)
                .background(MaterialTheme.colors.pageBackground)
                .padding(start = 24.dp, end = 15.dp)
                .zIndex(1f)
        ) {
            val (title, more) = createRefs()
            Text(
                text = stringResource(R.string.my_title),
                modifier = Modifier.constrainAs(title) {
                    start.linkTo(parent.start)
                    centerVerticallyTo(parent)
                },
                color = MaterialTheme.colors.textPrimary,
                fontSize = 22.sp,
                fontWeight = FontWeight.Bold
            )
            val moreIcon = if (MaterialTheme.colors.isLight) {
                ImageVector.vectorResource(R.drawable.v_my_more_white)
            } else {
                ImageVector.vectorResource(R.drawable.v_my_more_black)
            }
            Image(
                imageVector = moreIcon,
                contentDescription = stringResource(R.string.permission_failed_setting),
                modifier = Modifier
                    .size(30.dp)
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        onClick = remember(vm) { MyScreenSettingsClick(vm) }
                    )
                    .constrainAs(more) {
                        end.linkTo(parent.end)
                        centerVerticallyTo(parent)
                    }
            )
        }
        // Starts shown and survives recomposition. Both the scroll connection and the
        // scroll-to-top effect set its targetState.
        val searchBoxState = remember { MutableTransitionState(SearchBoxState.Show) }
        // The key is the dialogState object, not its value. The effect runs on first composition
        // and again only if a different object is returned; reading value inside does not restart
        // it.
        LaunchedEffect(vm.dialogState) {
            MLog.d("My", "LaunchedEffect(vm.dialogState)")
            // A null or false value returns early, and the event is not reset in that case.
            val scrollToTop = vm.dialogState.value ?: return@LaunchedEffect
            if (!scrollToTop) {
                return@LaunchedEffect
            }
            searchBoxState.targetState = SearchBoxState.Show
            try {
                // Scrolls only once the list has laid out items. Any exception from the animation
                // is logged, and the reset below still runs.
                if (listState.layoutInfo.visibleItemsInfo.isNotEmpty()) {
                    listState.animateScrollToItem(0)
                }
            } catch (e: Exception) {
                MLog.e("My", "", e)
            }
            // Clears the event so the same true value is not acted on again.
            vm.resetScrollToTopEvent()
        }
        // 31 matches the search box's hide offset and the list's top content padding, converted to
        // pixels.
        val scrollThreshold = dimens.toPxInt(31)
        // Accumulated vertical scroll, read and written by the nested scroll connection below
        var scrollOffsetY = remember { 0f }
        // Animates the offset between 0dp (Show) and -31dp (Hide) whenever targetState changes.
        val searchBoxTransition = updateTransition(searchBoxState)
        val searchBoxOffsetY by searchBoxTransition.animateDp { state ->
            when (state) {
                SearchBoxState.Show -> 0.dp
                SearchBoxState.Hide -> (-31).dp
            }
        }
        // Remembered once, so the same connection and its captured searchBoxState are used for the
        // life of this composition.
        val nestedScrollConnection = remember {
            object : NestedScrollConnection {
                override fun onPostScroll(
                    consumed: Offset,
                    available: Offset,
                    source: NestedScrollSource
                ): Offset {
                    // consumed.y is negative when the content moves up. For example, if the
                    // threshold is 93px, scrolls of -50 then -50 give -100, which is at most -93,
                    // so the box hides. Any positive consumed.y shows it again at once.
                    scrollOffsetY += consumed.y
                    Log.i("My", "${consumed.y}, $scrollOffsetY, $scrollThreshold")
                    if (consumed.y > 0f) {
                        searchBoxState.targetState = SearchBoxState.Show
                    } else if (consumed.y < -1f && scrollOffsetY <= -scrollThreshold) {
                        searchBoxState.targetState = SearchBoxState.Hide
                    }
                    // The default implementation returns Offset.Zero, so this connection only
                    // observes and consumes no scroll.
                    return super.onPostScroll(consumed, available, source)
                }
            }
        }
        // A 12dp strip in the page color with zIndex 1. It covers the search box as the box slides
        // up behind it.
        Divider(
            modifier = Modifier
                .height(12.dp)
                .fillMaxWidth()
                .zIndex(1f),
            color = MaterialTheme.colors.pageBackground
        )
        Box(
            modifier = Modifier
                .fillMaxSize()
                .nestedScroll(nestedScrollConnection)
        ) {
            // The 31dp top padding leaves room for the search box drawn over the top of the list
            // in the same Box.
            LazyColumn(
                modifier = Modifier.padding(start = height),
                state = listState,
                contentPadding = PaddingValues(top = 31.dp)
            ) {
                item {
                    MyScreenQQMusicItem(vm, height, onClick, userStateHolder)
                }
                item {
                    MyScreenCreatedSongRow(createdCount, onClick)
                }
                item {
                    Spacer(Modifier.height(10.dp))
                }
                // With no created folders, a header with argument 0 and the import row are shown.
                // Otherwise there is one item per created folder, followed by the import row.
                if (createdCount == 0) {
                    item { PlaylistHeaderContent(onClick, 0)(this) }
                    importPlaylistItem(onClick)
                } else {
                    vm.createdFolderList.forEachIndexed { _, folder ->
                        item { FolderItemContent(folder, onPlaylist)(this) }
                    }
                    importPlaylistItem(onClick)
                }
                // A null user state or any state other than Login leaves out the whole favorites
                // section.
                if (userState?.state == LoginState.Login) {
                    item { FavoriteTitleContent(collectedCount)(this) }
                    // An empty collection shows the placeholder section. Otherwise a spacer comes
                    // first, then one item per collected folder.
                    if (collectedCount == 0) {
                        item { FavoriteEmptySectionContent(height)(this) }
                    } else {
                        item {
                            Spacer(Modifier.height(10.dp))
                        }
                        vm.collectFolderList.forEachIndexed { _, folder ->
                            item { FavoriteFolderItem(folder, onPlaylist)(this) }
                        }
                    }
                }
                item {
                    Spacer(Modifier.height(10.dp))
                }
                item {
                    Spacer(Modifier.height(bottomPadding))
                }
            }
            // Declared after the list so it draws on top of it. The second click argument is
            // dropped and only the id is forwarded.
            SearchBox(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 15.dp, end = 15.dp)
                    .offset(y = searchBoxOffsetY),
                onClick = { id, _ -> onClick(id) }
            )
        }
    }
}

/**
 * add returns false when the item is already present, so that item is removed instead. For
 * example, {1, 2} toggled with 2 becomes {1}, and toggled with 3 becomes {1, 2, 3}.
 */
fun <E> MutableSet<E>.toggleItem(item: E) {
    if (!add(item)) {
        remove(item)
    }
}

/**
 * Tapping the row reports code 150 (import playlist) through onClick.
 */
fun LazyListScope.importPlaylistItem(onClick: (Int) -> Unit) {
    // Appends one row to the receiving list, at the point in the list where this is called.
    item {
        val interactionSource = remember { MutableInteractionSource() }
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 6.dp)
                .height(58.dp)
                .clickable(
                    interactionSource = interactionSource,
                    indication = null,
                    onClick = remember(onClick) { Click150Lambda(onClick) }
                ),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Captured once when the row enters composition. It keys the launched effect, so that
            // effect runs once per entry.
            val showTime = remember { System.currentTimeMillis() }
            LaunchedEffect(showTime) {
                MLog.d("My", "importPlaylistItem shown")
                // reportImportClick runs here, when the row is shown, not from the click handler.
                reportImportClick()
            }
            // The constant key sets this up once per entry into composition. It is disposed when
            // the row leaves, for example when scrolled out of the lazy list.
            DisposableEffect(true) {
                val exposure = ExposureEffectLambda(showTime).invoke(this)
                onDispose {
                    // The shown time is the current time minus showTime. For example, shown at
                    // 1000 and disposed at 4500, it logs 3500ms.
                    MLog.d("My", "importPlaylistItem shown for ${System.currentTimeMillis() - showTime}ms")
                    exposure.dispose()
                }
            }
            ConstraintLayout(
                modifier = Modifier
                    .size(58.dp)
                    .clip(RoundedCornerShape(5.dp))
                    .background(MaterialTheme.colors.iconBackground)
            ) {
                // Draws the icon inside the 58dp rounded box using this ConstraintLayout scope.
                ImportIconContent(this)
            }
            HDivider(15.dp)
            Text(
                text = stringResource(R.string.my_import_playlist),
                color = MaterialTheme.colors.textPrimary.copy(alpha = 0.9f),
                fontSize = 14.sp
            )
        }
    }
}

/**
 * from is 2 when data.isFavor is true and 6 otherwise. songPos is always 0.
 */
fun playFolder(data: PlayAllBean) {
    // The list id is fixed at 0, and playback starts at the position carried in data.pos.
    MusicUtil.initPlayListAndPlayUsePos(
        from = if (data.isFavor) {
            2
        } else {
            6
        },
        listId = 0,
        songs = data.songs,
        position = data.pos,
        songPos = 0,
        )
}

/**
 * Does nothing when the song has no MV or the fragment has no context. Otherwise it opens the
 * video player with a one-element list holding the song's mvId.
 */
fun Fragment.playMv(song: SongInfo) {
    if (song.hasMV()) {
        context?.let { context ->
            VideoPlayerActivity.Builder
                .setVidList(arrayListOf(song.mvId)).start(context)
        }
    }
}
